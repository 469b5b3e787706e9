/*
 * Static wrappers over the view extensions, plus keyboard hiding and locale changes.
 */
package utils

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.util.Locale
import util.show

object ViewUtils {
    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()

    /**
     * true gives VISIBLE and false gives GONE.
     */
    fun setVisible(view: View, isVisible: Boolean) {
        if (isVisible) show(view) else hide(view)
    }

    fun setOnClick(view: View, onClick: (View) -> Unit) = view.setOnClick(onClick)

    fun setClickAction(view: View, onClick: (View) -> Unit) = view.setOnClick(onClick)

    /**
     * Only hides the view.
     */
    fun setupBadge(view: View) = hide(view)

    fun hideKeyboard(view: View) {
        // With no InputMethodManager the call is skipped.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun createLocaleConfiguration(context: Context, locale: Locale): Configuration {
        // Also changes the process-wide default locale.
        Locale.setDefault(locale)
        return Configuration(context.resources.configuration).apply { setLocale(locale) }
    }

    @Suppress("DEPRECATION")
    fun setLocale(context: Context, language: String) {
        val config = createLocaleConfiguration(context, Locale(language))
        // Changes the given context's resources in place, through the deprecated
        // updateConfiguration.
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
