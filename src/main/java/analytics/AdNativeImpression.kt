/*
 * Builds the native ad impression event from the page name and extra parameters, with extraInfo
 * overriding page_name on a key clash.
 */
package analytics

import ads.AnalyticsEvent

data class AdNativeImpression(
    val pageName: String,
    val extraInfo: Map<String, String>
) : AnalyticsEvent(
    EVENT_NAME,
    mapOf(
        "page_name" to pageName
    ) + extraInfo
) {
    companion object {
        private const val EVENT_NAME = "ad_native_impr"
    }
}
