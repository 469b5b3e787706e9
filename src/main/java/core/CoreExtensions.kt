package core

import android.content.Context
import android.content.res.Configuration
import android.os.SystemClock
import android.view.View
import java.util.Locale

/**
 * Posted when a legal link (privacy, terms, cancel) of a store screen is tapped.
 */
object LegalLinkOrigin

/**
 * Ignores a click that follows the last accepted one within intervalMs.
 */
fun View.setSafeClick(intervalMs: Long = 600L, action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= intervalMs) {
            last = now
            action(it)
        }
    }
}

fun Context.updateConfiguration(locale: Locale): Configuration =
    Configuration(resources.configuration).apply { setLocale(locale) }
