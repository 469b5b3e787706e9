/*
 * Indexes the given quota entries by quota type, sets the tracking flag on each one, and sends
 * each entry's quota-reached event to the one listener, passing that entry.
 */
package ads

import android.app.Application

typealias QuotaReachedListener = (QuotaEntry) -> Unit

class QuotaTracker(
    private val app: Application,
    private var trackingEnabled: Boolean,
    private val list: List<QuotaEntry>,
    private val onQuotaReach: QuotaReachedListener
) {
    private val store = PurchaseStore(app)
    private var quotaMap: HashMap<QuotaType, QuotaEntry>

    // region Initialization
    init {
        // When two entries share a quota type, associateBy keeps the last one.
        quotaMap = HashMap(list.associateBy { it.quotaType })

        quotaMap.values.forEach { entry ->
            entry.setTrackingEnabled(trackingEnabled)

            entry.onQuotaReached = {
                onQuotaReach.invoke(entry)
            }
        }

    }
    // endregion
}
