/*
 * Builds a purchase event whose name is "purchase_" plus the product id, so productId "coins"
 * gives "purchase_coins". The purchase details go to the superclass as separate fields, not as map
 * entries.
 */
package analytics

import ads.AnalyticsEvent

/**
 * A null payment state or purchase type is sent as "DEFAULT", and a null dsCondition as an empty
 * value. Changing a var later does not change what was already passed to the superclass.
 */
data class PurchaseTracking(
    val productId: String,
    var orderIdPurchase : String?,
    var signaturePurchase : String?,
    var purchaseTokenPurchase : String?,
    var pricePurchase : Double?,
    var currencyPurchase : String?,
    var skuPurchase: String?,
    var purchaseTimePurchase: Long?,
    val paymentState : String?,
    val purchaseType: String?,
    var dsCondition: String?,
) : AnalyticsEvent(
    EVENT_NAME + "_$productId",
    mapOf(
        "payment_state" to (paymentState ?: "DEFAULT"),
        "purchase_type" to (purchaseType ?: "DEFAULT"),
        "ds_condition" to (dsCondition ?: "")
    ),
    purchase_id = orderIdPurchase,
    signature = signaturePurchase,
    purchase_token = purchaseTokenPurchase,
    value = pricePurchase,
    currency = currencyPurchase,
    itemId = skuPurchase,
    timestamp = purchaseTimePurchase
) {
    companion object {
        private const val EVENT_NAME = "purchase"
    }

}
