package analytics

import ads.AnalyticsEvent
import ads.trackEvent
import analytics.events.ScreenType
import utils.AdPlacement

/** Logs that a screen was shown, with the ad placement it belongs to. */
fun logScreen(screen: ScreenType, placement: AdPlacement) =
    trackEvent(AnalyticsEvent("vulcan_screen_view", mapOf("screen" to screen.name.lowercase(), "placement" to placement.name)))
