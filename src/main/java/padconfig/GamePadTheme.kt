/*
 * Alias giving the pad theme the app's ColorScheme type.
 */
package padconfig

typealias GamePadTheme = app.theme.ColorScheme
