/*
 * Reports an ad failure with the supplier, which defaults to ADMOB, the ad type and the ad id, and
 * cuts the error text to its first 100 characters, so a 150-character message sends only 100.
 */
package analytics

import ads.AnalyticsEvent

class AdsFailureEvent(
    adsSupplier: AdsSupplier = AdsSupplier.ADMOB,
    adsType: AdType,
    error: String,
    adsId:String,
) : AnalyticsEvent(
    EVENT_NAME, mapOf(
        "supplier" to adsSupplier.name,
        "adsType" to adsType.name,
        "error" to if(error.length>100) error.substring(0, 100) else error,
        "adsId" to adsId
    )
) {
    companion object {
        private const val EVENT_NAME = "vulcan_ads_fail"
    }
}
