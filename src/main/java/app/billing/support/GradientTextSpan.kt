/*
 * Paints spanned text with a linear gradient running from the origin to the measured width of
 * textGradient and the text view's text size, installed on the paint for both draw and measure
 * passes.
 */
package app.billing.support

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.widget.TextView

class GradientTextSpan(
    private val textView: TextView,
    private val textGradient: String,
    private val arrayColor: IntArray = intArrayOf(-29434, -270533)
) : MetricAffectingSpan() {
    private fun applyGradient(paint: TextPaint, textView: TextView) {
        val width = paint.measureText(textGradient)
        // With null positions the colors are spaced evenly, and CLAMP repeats the edge colors
        // beyond the end point.
        val shader = LinearGradient(
            0f,
            0f,
            width,
            textView.textSize,
            arrayColor,
            null,
            Shader.TileMode.CLAMP
        )
        paint.shader = shader
    }

    override fun updateDrawState(textPaint: TextPaint) {
        applyGradient(textPaint, textView)
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        applyGradient(textPaint, textView)
    }
}
