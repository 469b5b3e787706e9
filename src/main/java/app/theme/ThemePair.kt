/*
 * Pairs a primary and a second ColorScheme with an optional preview drawable.
 */
package app.theme

import android.graphics.drawable.Drawable

class ThemePair(val primaryTheme: ColorScheme, val secondTheme: ColorScheme, val previewDrawable: Drawable?)
