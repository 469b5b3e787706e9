/*
 * Sends the given version string as the only parameter of the vulcan_by_mod event.
 */
package analytics

import ads.AnalyticsEvent

class ModVersionEvent(version:String
) : AnalyticsEvent(
    EVENT_NAME,
    mapOf("version" to version)
) {
    companion object {
        private const val EVENT_NAME = "vulcan_by_mod"
    }
}
