package app.utils

import utils.setOnSingleClickListener
import android.content.Context
import android.content.Intent
import android.net.Uri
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

/** The same debounced click as utils.setOnSingleClickListener. */
fun View.setSafeOnClickListener(intervalMs: Long = 600L, action: (View) -> Unit) = setOnSingleClickListener(intervalMs, action)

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
