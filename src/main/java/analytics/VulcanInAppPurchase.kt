/*
 * Reports an in-app purchase with seven fixed parameters taken from the constructor, then merges
 * in extraInfo. Because extraInfo is added last, a key such as page_name inside it overrides the
 * fixed value.
 */
package analytics

import ads.AnalyticsEvent

data class VulcanInAppPurchase(
    val pageName: String,
    val dsName: String,
    val itemName: String,
    val dsCondition: String,
    val extraInfo: Map<String, String>,
    val itemPurchase: String,
    val paymentState: String,
    val purchaseType: String
) : AnalyticsEvent(
    EVENT_NAME,
    mapOf(
        "page_name" to pageName,
        "ds_name" to dsName,
        "item_name" to itemName,
        "ds_condition" to dsCondition,
        "item_purchase" to itemPurchase,
        "payment_state" to paymentState,
        "purchase_type" to purchaseType
    ) + extraInfo
) {
    companion object {
        private const val EVENT_NAME = "vulcan_in_app_purchase"
    }
}
