/*
 * Reports a failed purchase verification with the source's name and the error flag as "true" or
 * "false", which defaults to "false".
 */
package analytics

import ads.AnalyticsEvent

class VerifyPurchaseFailEvent(type: VerifySource,
    error: Boolean = false
) : AnalyticsEvent(
    EVENT_NAME,
    mapOf(
        "type" to type.name,
        "error" to error.toString()
    )
) {
    companion object {
        private const val EVENT_NAME = "vulcan_verify_purchase_fail"
    }
}
