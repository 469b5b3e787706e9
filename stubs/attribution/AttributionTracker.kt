// Stands in for the install-attribution provider that the EVENT_TRACKING_DATA asset names (its SDK is not in the
// shape the bridge reaches by reflection): writes what it gets to the log and keeps it in memory, sends nothing
package attribution

import android.content.Context
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class AttributionTracker {
    /** What the bridge handed on (name, values), newest last; readable while another thread logs. */
    val events = CopyOnWriteArrayList<Pair<String, Map<String, Any?>>>()

    @Synchronized fun logEvent(name: String, params: Map<String, Any?>?) {
        Log.d(TAG, "logEvent $name $params")
        events += name to params.orEmpty()
    }

    @Synchronized fun trackAdRevenue(revenue: Double, currency: String, params: Map<String, String>) {
        Log.d(TAG, "trackAdRevenue $revenue $currency $params")
        events += "ad_revenue" to params + mapOf("revenue" to revenue, "currency" to currency)
    }

    companion object {
        private const val TAG = "AttributionTracker"
        val instance = AttributionTracker()

        fun init(context: Context, appKey: String?, option: String?) = Log.d(TAG, "init $appKey $option")
    }
}
