package ads

import analytics.ParamBuilder
import app.analytics2.AnalyticsEventBridge as VulcanEventBridge
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue

/**
 * Top-level analytics helpers.
 * Calls are routed to the AnalyticsManager singleton and VulcanEventBridge.
 */


// -----------------------------------------------------------
// Basic Event Logging
// -----------------------------------------------------------

/** Logs an event through VulcanEventBridge. */
fun logEvent(event: AnalyticsEvent) {
    VulcanEventBridge.logEvent(event.eventType, event.eventParam)
}

fun logEvent(event: String, params: Map<String, Any?> = emptyMap()) {
    VulcanEventBridge.logEvent(event, params)
}

/** Tracks an event with AnalyticsManager and logs it through VulcanEventBridge. */
fun trackEvent(event: AnalyticsEvent) {
    // getInstance() may return null. The manager step is then skipped, but the bridge call below
    // still runs.
    AnalyticsManager.getInstance()?.track(event)
    VulcanEventBridge.logEvent(
        event.eventType,
        event.eventParam
    )
}

/** Tracks an event with AnalyticsManager and logs it as a payment event through VulcanEventBridge. */
fun trackEventAndPersist(event: AnalyticsEvent, persist: Boolean) {
    AnalyticsManager.getInstance()?.track(event)
    // Only this call receives the persist flag. The AppsFlyer call after it gets the whole event
    // instead of single fields.
    VulcanEventBridge.logPaymentEvent(
        event.eventType,
        event.eventParam,
        event.screenName,
        event.value,
        event.currency,
        event.description,
        event.contentType,
        event.itemId,
        event.timestamp,
        persist
    )
    VulcanEventBridge.logAppsflyerPayment(event)
}

// -----------------------------------------------------------
// Ad Revenue Tracking
// -----------------------------------------------------------

/**
 * Logs AdMob and AppLovin (MAX) ad revenue.
 */
fun trackAdRevenue(
    adValue: AdValue? = null,
    maxAdValue: MaxAd? = null,
    monetizationNetwork: String,
    mediationNetwork: String,
    adType: String
) {
    AnalyticsManager.getInstance()?.apply {
        // Either ad value may be null. Each tracker gets a freshly built ParamBuilder with no
        // values added.
        trackAdValue(adValue, ParamBuilder().build())
        trackMaxAd(maxAdValue, ParamBuilder().build())
    }

    VulcanEventBridge.trackAdRevenue(
        adValue,
        maxAdValue,
        monetizationNetwork,
        mediationNetwork,
        adType
    )
}

// -----------------------------------------------------------
// User Metadata
// -----------------------------------------------------------

// Set current app version
fun setAppVersion(version: String) {
    // Unlike setUserSegment, the version is sent only to AnalyticsManager and not to
    // VulcanEventBridge.
    AnalyticsManager.getInstance()?.setVersion(version)
}

// Set user segment
fun setUserSegment(userSegmentName: String) {
    AnalyticsManager.getInstance()?.setSegment(userSegmentName)
    VulcanEventBridge.addUserSegment(userSegmentName)
}
