package co.solvaza.library.objects

import app.analytics2.getFreePriceText
import analytics.AugmentedSkuDetails
import app.analytics2.getProductName
import com.android.billingclient.api.BillingClient

/**
 * A product with its details and purchases, paired with its IAP config entry (null when none).
 */
data class SkuInfo(val sku: AugmentedSkuDetails, val iapItem: IAPItem?) {
    val displayName: String
        get() = sku.skuDetails.name

    // The price as the store formats it (getProductName gives the price text).
    val formattedPrice: String
        get() = sku.skuDetails.getProductName()

    // The store config's promoted flag, when set, wins over the item's own.
    val isPromoted: Boolean
        get() = iapItem?.promotedStoreConfig ?: iapItem?.isPromoted ?: false

    val isTrial: Boolean
        get() = sku.skuDetails.productId.contains("trial")

    // The free phase's ISO period (e.g. P3D), empty without one.
    val trialPeriod: String
        get() = sku.skuDetails.getFreePriceText()

    // One-time products that are not lifetime unlocks can be bought again.
    val isConsumable: Boolean
        get() = sku.skuDetails.productType == BillingClient.ProductType.INAPP && iapItem?.isLifetime() != true

    @JvmName("promoted") fun isPromoted() = isPromoted

    @JvmName("trial") fun isTrial() = isTrial

    @JvmName("consumable") fun isConsumable() = isConsumable

    @JvmName("formattedPriceText") fun getFormattedPrice() = formattedPrice
}
