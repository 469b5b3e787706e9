package session

import app.theme.AppTheme
import storage.ThemeStore

/**
 * Drops the theme chosen in this session back to the free default.
 */
object ThemeSession {
    fun reset() = ThemeStore.save(AppTheme.DEFAULT.name)
}
