package model

import ads.AnalyticsEvent

/**
 * A step of the billing flow with the billing library's debug message.
 */
class PurchaseFlowEvent(status: String, debugMessage: String
) : AnalyticsEvent(
    EVENT_NAME,
    mapOf(
        "status" to status,
        "debug_message" to debugMessage
    )
) {
    companion object {
        private const val EVENT_NAME = "vulcan_purchase_flow"
    }
}
