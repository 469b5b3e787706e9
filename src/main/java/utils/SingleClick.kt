package utils

import android.os.SystemClock
import android.view.View

/**
 * Ignores a click that follows the last accepted one within intervalMs.
 */
fun View.setOnSingleClickListener(intervalMs: Long = 600L, action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= intervalMs) {
            last = now
            action(it)
        }
    }
}

/** The same, for a function reference passed in parentheses. */
fun View.setOnSingleClickListener(action: (View) -> Unit) = setOnSingleClickListener(600L, action)
