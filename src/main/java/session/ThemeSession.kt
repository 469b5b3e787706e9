package session

import storage.ThemeStore

/**
 * The theme picked while the theme screen is open; reset drops it along with the stored choice.
 */
object ThemeSession {
    @Volatile
    var selectedTheme: String? = null

    fun reset() {
        selectedTheme = null
        ThemeStore.save(DEFAULT_THEME)
    }

    private const val DEFAULT_THEME = "DEFAULT"
}
