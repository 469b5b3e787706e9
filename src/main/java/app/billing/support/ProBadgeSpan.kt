/*
 * Draws its span text as a rounded pill in badgeColor with bold white lettering. The pill is sized
 * by measuring the fixed text PRO rather than the span text, and the span itself claims no width
 * in the line.
 */
package app.billing.support

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.style.ReplacementSpan

class ProBadgeSpan(
    private val badgeColor: Int,
    private val paddingTop: Int = 0,
    private val paddingBottom: Int = 0
) : ReplacementSpan() {

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Returning zero means layout reserves no space for the span, so the pill drawn in draw
        // covers whatever lies around x.
        return 0
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Vẽ background bằng badgeColor
        val textWidth = paint.measureText("PRO")
        val padding = 10f // Padding ngang cho badge
        // For example, with x = 100 and a measured width of 60, the pill runs from 90 to 170.
        // Vertically its top and bottom are the line bounds, each moved up by its padding value.
        val rect = RectF(
            x - padding,
            top.toFloat() - paddingTop,
            x + textWidth + padding,
            bottom.toFloat() - paddingBottom
        )

        paint.color = badgeColor
        canvas.drawRoundRect(rect, 20f, 20f, paint) // bo tròn 20px

        // Vẽ chữ in đậm, màu trắng
        val oldTypeface = paint.typeface
        paint.typeface = Typeface.create(oldTypeface, Typeface.BOLD)
        paint.color = Color.WHITE
        // The text is drawn at baseline y with the same paint, now white and bold. It covers only
        // the start to end range of the span.
        canvas.drawText(text, start, end, x, y.toFloat(), paint)

        // Trả lại font gốc cho TextView không ảnh hưởng
        paint.typeface = oldTypeface
    }
}
