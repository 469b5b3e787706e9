// Stand-in for the on-screen pad library's view: draws the pad's controls and reports presses, releases and gestures.
package com.swordfish.touchinput.radial

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.math.hypot
import kotlin.math.min

open class PadView(context: Context, private val config: PadConfig, marginsDp: Float) : View(context) {
    private val margin = marginsDp * resources.displayMetrics.density
    private val events = MutableSharedFlow<PadEvent>(extraBufferCapacity = 64)
    private val held = HashMap<Int, PadConfig.Control>()
    private val tapTimes = ArrayDeque<Long>()
    private var touched = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun padEvents(): Flow<PadEvent> = events

    /** Input that does not come from a touch (device tilt), reported like the pad's own. */
    fun simulateDirection(id: Int, x: Float, y: Float) {
        events.tryEmit(PadEvent.Direction(id, x, y))
    }

    fun simulateButton(id: Int, action: Int) {
        events.tryEmit(PadEvent.Button(id, action))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val side = min(measuredWidth, measuredHeight).takeIf { it > 0 } ?: maxOf(measuredWidth, measuredHeight)
        setMeasuredDimension(side, side)
    }

    override fun onDraw(canvas: Canvas) {
        val side = min(width, height) - 2 * margin
        paint.textSize = side * 0.08f
        for (control in config.controls) {
            paint.color = if (control in held.values) config.colors.pressed else config.colors.normal
            val cx = margin + control.x * side
            val cy = margin + control.y * side
            canvas.drawCircle(cx, cy, control.radius * side, paint)
            paint.color = config.colors.text
            canvas.drawText(control.label, cx, cy + paint.textSize / 3, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val index = event.actionIndex
        val pointer = event.getPointerId(index)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> press(pointer, event.getX(index), event.getY(index))
            MotionEvent.ACTION_MOVE -> for (i in 0 until event.pointerCount) {
                held[event.getPointerId(i)]?.takeIf { it.isDirection }?.let { emitDirection(it, event.getX(i), event.getY(i)) }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> release(pointer)
            MotionEvent.ACTION_CANCEL -> held.keys.toList().forEach(::release)
        }
        return true
    }

    private fun press(pointer: Int, x: Float, y: Float) {
        val control = controlAt(x, y) ?: return
        if (!touched) {
            touched = true
            events.tryEmit(PadEvent.Gesture(control.id, PadEvent.Gesture.Type.FIRST_TOUCH))
        }
        val now = System.currentTimeMillis()
        tapTimes.addLast(now)
        while (tapTimes.size > 3 || now - tapTimes.first() > TRIPLE_TAP_MS) tapTimes.removeFirst()
        if (tapTimes.size == 3) {
            tapTimes.clear()
            events.tryEmit(PadEvent.Gesture(control.id, PadEvent.Gesture.Type.TRIPLE_TAP))
        }
        held[pointer] = control
        if (control.isDirection) emitDirection(control, x, y) else events.tryEmit(PadEvent.Button(control.id, KeyEvent.ACTION_DOWN))
        if (config.haptic != PadConfig.Haptic.OFF) performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        invalidate()
    }

    private fun release(pointer: Int) {
        val control = held.remove(pointer) ?: return
        if (control.isDirection) {
            events.tryEmit(PadEvent.Direction(control.id, 0f, 0f))
        } else {
            events.tryEmit(PadEvent.Button(control.id, KeyEvent.ACTION_UP))
        }
        if (config.haptic == PadConfig.Haptic.PRESS_AND_RELEASE) performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY_RELEASE)
        invalidate()
    }

    private fun emitDirection(control: PadConfig.Control, x: Float, y: Float) {
        val side = min(width, height) - 2 * margin
        val reach = control.radius * side
        val dx = ((x - margin - control.x * side) / reach).coerceIn(-1f, 1f)
        val dy = ((y - margin - control.y * side) / reach).coerceIn(-1f, 1f)
        events.tryEmit(PadEvent.Direction(control.id, dx, dy))
    }

    private fun controlAt(x: Float, y: Float): PadConfig.Control? {
        val side = min(width, height) - 2 * margin
        return config.controls.firstOrNull {
            hypot(x - margin - it.x * side, y - margin - it.y * side) <= it.radius * side
        }
    }

    private companion object {
        const val TRIPLE_TAP_MS = 500L
    }
}
