package core

import utils.setOnSingleClickListener
import android.content.Context
import android.content.res.Configuration
import android.view.View
import java.util.Locale

/**
 * Posted when a legal link (privacy, terms, cancel) of a store screen is tapped.
 */
object LegalLinkOrigin

/** The same debounced click as utils.setOnSingleClickListener. */
fun View.setSafeClick(intervalMs: Long = 600L, action: (View) -> Unit) = setOnSingleClickListener(intervalMs, action)

fun Context.updateConfiguration(locale: Locale): Configuration =
    Configuration(resources.configuration).apply { setLocale(locale) }
