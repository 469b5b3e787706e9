package ads

/** Billing-side tracking: plain events, and purchases that also go to the payment trackers. */
object EventTracker {
    fun logEvent(event: AnalyticsEvent) = trackEvent(event)

    fun logPurchase(event: AnalyticsEvent, persist: Boolean) = trackEventAndPersist(event, persist)
}
