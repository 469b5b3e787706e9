/*
 * An image view that, when built from XML, reads a tint colour from its styled attributes and
 * passes it to tintImage, using the shared image-tint colour when the attribute is not set.
 */
package co.solvaza.library.views.customs

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import baseres.Colors
import baseres.Styleables
import app.common.getColorCompat
import app.common.tintImage

class AppImageView : AppCompatImageView {
    constructor (
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs) {
        // Runs once at construction, so the tint comes from the XML attributes and is applied
        // before the view is first drawn.
        applyStyledAttributes(context, attrs)
    }

    fun applyStyledAttributes(
        context: Context,
        attrs: AttributeSet?,
    ) {
        // With null attrs nothing is read and no tint is applied.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, Styleables.appImageView, 0, 0)
            try {
                val color =
                    typedArray.getColor(
                        Styleables.appImageViewTint,
                        context.getColorCompat(Colors.imageTint),
                    )
                tintImage(
                    context = context,
                    color = color,
                    false,
                )
            } finally {
                // Recycling in finally returns the TypedArray even when reading the colour or
                // tinting throws.
                typedArray.recycle()
            }
        }
    }
}
