/*
 * Builds the interstitial impression event with ads_condition; extraInfo is merged after it, so a
 * same-named key there replaces that value.
 */
package analytics

import ads.AnalyticsEvent

data class AdInterstitialImpression(
    val adsCondition: String,
    val extraInfo: Map<String, String>,
) : AnalyticsEvent(
    EVENT_NAME,
    mapOf(
        "ads_condition" to adsCondition
    ) + extraInfo
) {
    companion object {
        private const val EVENT_NAME = "ad_inter_impr"
    }
}
