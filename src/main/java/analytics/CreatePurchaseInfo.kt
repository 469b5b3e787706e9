package analytics

import billing.ProductDetails
import com.android.billingclient.api.Purchase

/** The stored form of a purchase: its order id, token and product ids. */
fun createPurchaseInfo(purchase: Purchase?, details: ProductDetails): PurchaseInfo =
    PurchaseInfo(purchase?.orderId, purchase?.purchaseToken, purchase?.products ?: listOf(details.productId))
