package model

import ads.AnalyticsEvent

/**
 * The product chosen on a store screen, with the condition that opened it and the extra info.
 */
class ProductSelectEvent(productName: String, dsCondition: String, extraInfo: Map<String, String>
) : AnalyticsEvent(
    EVENT_NAME,
    mapOf(
        "product_name" to productName,
        "ds_condition" to dsCondition
    ) + extraInfo
) {
    override fun toString(): String = "$eventType $eventParam"

    companion object {
        private const val EVENT_NAME = "vulcan_select_product"
    }
}
