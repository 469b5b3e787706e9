package app.theme

import android.graphics.Color

/**
 * Colours of one pad theme (ARGB ints) and its stroke width.
 */
data class ColorScheme(
    val bgColor: Int = Color.BLACK,
    val primaryColor: Int = Color.GRAY,
    val textColor: Int = Color.WHITE,
    val cardColor: Int = Color.DKGRAY,
    val secondaryColor: Int = Color.GRAY,
    val rippleColor: Int = Color.LTGRAY,
    val accentColor: Int = Color.LTGRAY,
    val shadowColor: Int = Color.BLACK,
    val surfaceColor: Int = Color.DKGRAY,
    val strokeWidth: Float = 2f
) {
    // Colour of the lines between the pads.
    val color: Int
        get() = primaryColor

    fun backgroundColor(): Int = bgColor
}
