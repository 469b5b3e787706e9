package app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.view.View

fun View.opened() {
    visibility = View.VISIBLE
}

fun View.closed() {
    visibility = View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.hidden() {
    visibility = View.INVISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.setClickAction(action: (View) -> Unit) {
    setOnClickListener(action)
}

/**
 * Ignores a click that follows the last accepted one within intervalMs.
 */
fun View.setSafeOnClickListener(intervalMs: Long = 600L, action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= intervalMs) {
            last = now
            action(it)
        }
    }
}

/**
 * Posted when a tap leaves the app for an outside page (policy, terms, cancel info).
 */
object EventOrigin

object ActivityLauncher {
    /**
     * Opens the system page of this app (permissions, storage).
     */
    fun launch(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
