package ads

/** A daily limit on one kind of ad; [onQuotaReached] runs when a recorded use reaches [limit]. */
class QuotaEntry(val quotaType: QuotaType, val limit: Int) {
    private var trackingEnabled = false
    private var day = 0L
    var count = 0
        private set
    var onQuotaReached: (() -> Unit)? = null

    fun setTrackingEnabled(enabled: Boolean) {
        trackingEnabled = enabled
    }

    fun isReached(): Boolean = today() == day && count >= limit

    fun record() {
        if (!trackingEnabled) return
        if (today() != day) { day = today(); count = 0 }
        if (++count == limit) onQuotaReached?.invoke()
    }

    private fun today() = System.currentTimeMillis() / 86_400_000L
}
