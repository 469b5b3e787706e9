package ads

/** Tracks this event the way [trackEvent] does. */
fun AnalyticsEvent.trackEvent() = trackEvent(this)
