package analytics

import billing.ProductDetails
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

data class AugmentedSkuDetails(
    val skuDetails: ProductDetails,
    var purchases: List<Purchase>?,
    var localPremium: Boolean = false
) {
    // Status is derived from the first purchase only; null when there is none
    val purchaseStatus: PurchaseStatus?
        get() =
            purchases?.getOrNull(0)?.let {
                // In-app products are Purchased whenever any purchase exists. Only other product
                // types check k() to choose Subscribed or Cancelled.
                if (skuDetails.productType == BillingClient.ProductType.INAPP)
                    PurchaseStatus.Purchased
                else if (it.isAutoRenewing)
                    PurchaseStatus.Subscribed
                else
                    PurchaseStatus.Cancelled
            }

    val productDetails get() = skuDetails

    fun d() = skuDetails

    // The details the price texts are read from.
    fun price() = skuDetails

    fun c() = purchases

    // The purchases that a consumable row may use up.
    fun offers() = purchases
}
