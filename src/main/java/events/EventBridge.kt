package events

import app.analytics2.AnalyticsEventBridge

/**
 * The bridge to the optional attribution and analytics SDKs.
 */
object EventBridge {
    val instance: AnalyticsEventBridge
        get() = AnalyticsEventBridge
}
