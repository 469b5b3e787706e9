/*
 * View helpers: hiding with GONE, aliases for a plain click listener, and a click listener that
 * drops repeats within one second.
 */
package utils

import android.os.SystemClock
import android.view.View

fun View.hide() {
    visibility = View.GONE
}

fun View.setOnClick(onClick: (View) -> Unit) = setOnClickListener { onClick(it) }

fun View.setClickListener(onClick: (View) -> Unit) = setOnClickListener { onClick(it) }

fun View.click(onClick: (View) -> Unit) = setOnClickListener { onClick(it) }

fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    // Kept per call, so each view has its own timer; taps at 5000 and 5600 ms fire only once.
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= 1000L) {
            lastClick = now
            onSafeClick(it)
        }
    }
}
