package utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import app.common.logCustomKey
import app.common.openUrlWithChooser
import app.common.recordThrowable
import java.util.Locale

/**
 * Posted on the event bus to switch the guide to its offline mode tab.
 */
object OfflineModeEvent

object Timings {
    // Lets the launch screen's enter animation finish before the game starts.
    fun launchDelay(context: Context): Long =
        context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

    // The loading indicator shows only for loads longer than this.
    fun loadingDelay(context: Context): Long =
        context.resources.getInteger(android.R.integer.config_longAnimTime).toLong()
}

fun recordNonFatal(e: Throwable) = recordThrowable(e)

fun setCustomKey(key: String, value: String) = logCustomKey(key, value)

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Turns the escaped line breaks of a resource text ("\\n") into real ones.
 */
fun String.resolveBreakLineCharacter(): CharSequence = replace("\\n", "\n")

fun Context.createConfiguration(locale: Locale): Configuration =
    Configuration(resources.configuration).apply { setLocale(locale) }

fun wrapContextWithLocale(context: Context, lang: String): Context {
    val locale = Locale(lang)
    Locale.setDefault(locale)
    return ContextWrapper(context.createConfigurationContext(context.createConfiguration(locale)))
}

fun wrapLocale(context: Context, language: String): Context = wrapContextWithLocale(context, language)

/**
 * Opens url in a custom tab, or with a chooser when no browser supports custom tabs.
 */
fun Context.showChromeTab(url: String, title: String) {
    try {
        CustomTabsIntent.Builder().setShowTitle(true).build().launchUrl(this, Uri.parse(url))
    } catch (e: Exception) {
        openUrlWithChooser(url, title)
    }
}

/**
 * Counts how often a store screen was left through an outside link.
 */
fun Context.incrementStoreIapClose() {
    val prefs = getSharedPreferences(packageName, Context.MODE_PRIVATE)
    prefs.edit().putInt(KEY_STORE_IAP_CLOSE, prefs.getInt(KEY_STORE_IAP_CLOSE, 0) + 1).apply()
}

private const val KEY_STORE_IAP_CLOSE = "STORE_IAP_CLOSE_COUNT"
