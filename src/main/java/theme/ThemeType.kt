/*
 * Forwards a theme key, null included, to AppTheme.fromKey.
 */
package theme

import app.theme.AppTheme

object ThemeType {
    fun fromKey(key: String?): AppTheme = AppTheme.fromKey(key)
}
