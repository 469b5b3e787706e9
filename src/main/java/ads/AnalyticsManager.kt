/*
 * Sends analytics events and ad revenue to Firebase Analytics through one shared instance, which
 * init creates and getInstance returns. getInstance gives null until init has run. Each event
 * starts from a copy of the default parameters, so per-event values never change the defaults.
 * Revenue from AdMob and AppLovin is logged as ad_impression events.
 */
package ads

import android.app.Application
import android.os.Bundle
import android.util.Log
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import com.google.firebase.analytics.FirebaseAnalytics

/** Sends analytics events and user properties to Firebase Analytics. */
class AnalyticsManager private constructor(
    private val analytics: FirebaseAnalytics,
    private val defaultParams: Bundle?,
    private val debug: Boolean,
) {
    fun track(event: AnalyticsEvent) {
        // Copies the defaults, so this event's values do not leak into later events.
        val bundle = Bundle(defaultParams ?: Bundle())
        // Null parameters are skipped and the rest are stored as strings. The standard fields
        // below are written after them and win on a shared key.
        event.eventParam.forEach { (key, value) -> if (value != null) bundle.putString(key, value.toString()) }
        event.screenName?.let { bundle.putString("screen_name", it) }
        event.itemId?.let { bundle.putString("item_id", it) }
        event.contentType?.let { bundle.putString("content_type", it) }
        event.value?.let { bundle.putDouble("value", it) }
        event.currency?.let { bundle.putString("currency", it) }
        if (debug) Log.d("AnalyticsManager", "${event.eventType} $bundle")
        analytics.logEvent(event.eventType, bundle)
    }

    fun trackModVersion(event: AnalyticsEvent) = track(event)

    /** Session timeout in minutes, through the SDK's setSessionTimeoutDuration where it has one. */
    fun setSessionTimeout(minutes: Float) {
        runCatching {
            // Converts minutes to ms, so 30 minutes becomes 1,800,000. Any reflection failure is
            // ignored and leaves the timeout as it was.
            analytics.javaClass.getMethod("setSessionTimeoutDuration", Long::class.javaPrimitiveType)
                .invoke(analytics, (minutes * 60_000).toLong())
        }
    }

    fun setVersion(version: String) = analytics.setUserProperty("app_version", version)

    fun setSegment(segment: String) = analytics.setUserProperty("user_segment", segment)

    fun trackAdValue(adValue: AdValue?, params: Bundle) {
        adValue ?: return
        // Micros to currency units: 1,500,000 micros becomes 1.5.
        logRevenue(params, "admob", adValue.valueMicros / 1_000_000.0, adValue.currencyCode)
    }

    fun trackMaxAd(ad: MaxAd?, params: Bundle) {
        ad ?: return
        params.putString("ad_source", ad.networkName)
        params.putString("ad_format", ad.format.label)
        params.putString("ad_unit_name", ad.adUnitId)
        // The revenue is logged in USD.
        logRevenue(params, "appLovin", ad.revenue, "USD")
    }

    /**
     * Writes into the caller's bundle, so the caller sees these keys afterwards.
     */
    private fun logRevenue(params: Bundle, platform: String, value: Double, currency: String) {
        params.putString("ad_platform", platform)
        params.putDouble("value", value)
        params.putString("currency", currency)
        analytics.logEvent("ad_impression", params)
    }

    companion object {
        /**
         * Volatile, so an instance set by init on one thread is seen by getInstance on others.
         */
        @Volatile
        private var instance: AnalyticsManager? = null

        fun getInstance(): AnalyticsManager? = instance

        fun init(app: Application, analytics: FirebaseAnalytics, defaultParams: Bundle?, debug: Boolean) {
            analytics.setAnalyticsCollectionEnabled(true)
            // Each call replaces the instance, so the last init wins.
            instance = AnalyticsManager(analytics, defaultParams, debug)
        }
    }
}
