/*
 * Draws, on top of its image, a rounded rectangle rotated 45 degrees about its centre, filled dark
 * and outlined in a red tone. The corner radius comes from the drawView styleable, and onMeasure
 * sizes the view from the suggested minimum plus padding within the parent's measure spec.
 */
package com.game.boy.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.game.boy.R

class DrawView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    var width = 60F
    var height = 50F

    var fillPaint = Paint()
    var strokePaint = Paint()
    var cornerRadius = 30

    /**
     * Computed once on first access in onDraw from the measured size less padding, and not
     * recomputed if the view is later measured to another size.
     */
    private val rectMain by lazy {
        RectF(
            0f + paddingLeft,
            0f + paddingTop,
            measuredWidth - paddingRight.toFloat(),
            measuredHeight - paddingBottom.toFloat()
        )
    }

    val matrixMain by lazy {
        Matrix()
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.drawView)
        fillPaint.style = Paint.Style.FILL
        fillPaint.setColor(Color.parseColor("#211F1F"))

        strokePaint.style = Paint.Style.STROKE
        strokePaint.setColor(Color.parseColor("#FF5858"))
        strokePaint.strokeWidth = 5f
        // Reads the styleable's first attribute, falling back to 30 when it is unset.
        cornerRadius = array.getInt(0, 30)
        array.recycle()
    }

    /**
     * Example with desired 40: EXACTLY 100 gives 100, AT_MOST 100 gives 40, AT_MOST 30 gives 30,
     * UNSPECIFIED gives 40.
     */
    private fun measureDimension(desiredSize: Int, measureSpec: Int): Int {
        var result: Int
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        result = when (mode) {
            MeasureSpec.EXACTLY -> size
            MeasureSpec.AT_MOST -> Math.min(desiredSize, size)
            else -> desiredSize
        }
        return result
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // After rotation a 100 by 100 rect spans about 141 across, so its tips can reach past the
        // padded area and out of the view.
        canvas.rotate(45f, rectMain.centerX(), rectMain.centerY())
        canvas.drawRoundRect(rectMain, cornerRadius.toFloat(), cornerRadius.toFloat(), fillPaint)
        // Drawn after the fill so the 5-pixel outline, centred on the edge, sits on top of it.
        canvas.drawRoundRect(rectMain, cornerRadius.toFloat(), cornerRadius.toFloat(), strokePaint)
        canvas.restore()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var desiredWidth = suggestedMinimumWidth + paddingLeft + paddingRight
        var desiredHeight = suggestedMinimumHeight + paddingTop + paddingBottom

        val width: Int = measureDimension(desiredWidth, widthMeasureSpec)
        val height: Int = measureDimension(desiredHeight, heightMeasureSpec)

        setMeasuredDimension(width, height)
    }
}
