package shared

import android.os.SystemClock
import android.view.View

/**
 * Events of the store screen posted on the event bus.
 */
enum class StoreEvent { LEGAL_CLICK }

/**
 * Ignores a click that follows the last accepted one within intervalMs.
 */
fun View.setOnSafeClick(intervalMs: Long = 600L, action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= intervalMs) {
            last = now
            action(it)
        }
    }
}
