/*
 * Maps language codes onto a fixed supported set, falling back to English, and reads or applies
 * the result. Most methods are aliases of toSupportedLanguage or setCurrentLanguage.
 */
package language

import android.content.Context
import java.util.Locale

object LanguageHelper {
    private const val DEFAULT_LANGUAGE = "en"
    /**
     * Codes are matched exactly, so "en-US" or "EN" is not in the list and becomes "en".
     */
    private val supportedLanguages = listOf("en", "pt", "es", "fr", "de", "ja")

    fun toSupportedLanguage(language: String) = if (language in supportedLanguages) language else DEFAULT_LANGUAGE

    fun getSupportedLanguage(language: String) = toSupportedLanguage(language)

    fun mapLanguage(language: String) = toSupportedLanguage(language)

    fun resolve(language: String) = toSupportedLanguage(language)

    fun resolveLanguage(language: String) = toSupportedLanguage(language)

    fun getLanguageCode(context: Context, language: String): String {
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // A stored PREF_CURRENT_LANG takes precedence over the argument; either one is still
        // reduced to a supported code.
        return toSupportedLanguage(prefs.getString("PREF_CURRENT_LANG", null) ?: language)
    }

    fun getLanguage(context: Context, language: String) = getLanguageCode(context, language)

    fun setCurrentLanguage(language: String) {
        // Changes only the JVM default locale; for example, "it" becomes Locale("en").
        Locale.setDefault(Locale(toSupportedLanguage(language)))
    }

    fun setLanguage(language: String) = setCurrentLanguage(language)

    fun applyLanguage(language: String) = setCurrentLanguage(language)
}
