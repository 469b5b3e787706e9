/*
 * Builds the overlay's colours from the Material theme attributes the view resolves.
 */
package theme

import android.view.View
import com.google.android.material.R
import com.google.android.material.color.MaterialColors

/**
 * Colours of the long-press overlay, taken from the view's theme.
 */
object ThemeProvider {
    class OverlayColors(
        val iconColor: Int,
        val frameFill: Int,
        val frameStroke: Int,
        val ringFill: Int,
        val ringStroke: Int,
        val strokeWidth: Float
    )

    /**
     * MaterialColors.getColor throws when the view's theme lacks one of these attributes.
     */
    fun resolve(view: View): OverlayColors {
        /**
         * Read once and used for both the frame and the ring strokes.
         */
        val primaryVariant = MaterialColors.getColor(view, R.attr.colorPrimaryVariant)
        /**
         * strokeWidth is fixed at 2 whatever the theme.
         */
        return OverlayColors(
            iconColor = MaterialColors.getColor(view, R.attr.colorOnSurface),
            frameFill = MaterialColors.getColor(view, R.attr.colorSurface),
            frameStroke = primaryVariant,
            ringFill = MaterialColors.getColor(view, R.attr.colorPrimary),
            ringStroke = primaryVariant,
            strokeWidth = 2f
        )
    }
}
