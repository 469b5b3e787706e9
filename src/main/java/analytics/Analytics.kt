/*
 * Routes every logging call, whatever its name or overload, to AnalyticsEventBridge.logEvent. The
 * Activity overload logs the activity's simple class name as the event name, with no parameters.
 */
package analytics

import android.app.Activity
import app.analytics2.AnalyticsEventBridge

object Analytics {
    fun logEvent(event: String, params: Map<String, Any?> = emptyMap()) =
        AnalyticsEventBridge.logEvent(event, params)

    fun logEventWithParams(event: String, params: Map<String, Any?>) = logEvent(event, params)

    fun track(event: String, params: Map<String, Any?> = emptyMap()) = logEvent(event, params)

    fun track(screen: Activity) = logEvent(screen.javaClass.simpleName)

    fun tracking(event: String, params: Map<String, Any?> = emptyMap()) = logEvent(event, params)
}
