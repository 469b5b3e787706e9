package app.analytics2

import ads.AnalyticsEvent
import ads.AnalyticsManager
import android.content.Context

/** Sends the device identifier to analytics, with the app's secondary tag. */
object IdentifierReporter {
    fun report(tag: String?, id: String, context: Context) {
        AnalyticsManager.getInstance()?.track(
            AnalyticsEvent("vulcan_device_id", mapOf("id" to id, "tag" to tag, "package" to context.packageName))
        )
    }
}
