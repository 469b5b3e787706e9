/*
 * Maps the horizontal tilt x (0..1) to holding one of two pad buttons, or neither, and sends
 * events only when that choice changes. The held button is kept in pressed between calls, and
 * appendSegments releases it.
 */
package app.geometry

import android.view.KeyEvent
import com.swordfish.touchinput.radial.PadView

/**
 * Tilt to the left holds button [left], to the right holds button [right]; the middle releases both.
 */
class PairPattern(private val left: Int, private val right: Int) : PathBuilder {
    /**
     * The button held down now, or null when both are released.
     */
    private var pressed: Int? = null

    override fun addCurve(x: Float, y: Float, points: Sequence<*>) {
        val next = when {
            x < 0.5f - DEAD_ZONE -> left
            x > 0.5f + DEAD_ZONE -> right
            else -> null
        }
        if (next == pressed) return
        val pads = points.filterIsInstance<PadView>()
        // Release comes first, so going from left to right never holds both at once.
        pressed?.let { id -> pads.forEach { it.simulateButton(id, KeyEvent.ACTION_UP) } }
        next?.let { id -> pads.forEach { it.simulateButton(id, KeyEvent.ACTION_DOWN) } }
        pressed = next
    }

    override fun appendSegments(sequence: Sequence<*>) {
        pressed?.let { id -> sequence.filterIsInstance<PadView>().forEach { it.simulateButton(id, KeyEvent.ACTION_UP) } }
        pressed = null
    }

    override fun getKeys(): Set<Int> = setOf(left, right)

    override fun equals(other: Any?) = other is PairPattern && other.left == left && other.right == right

    override fun hashCode() = 31 * left + right

    private companion object {
        const val DEAD_ZONE = 0.15f
    }
}
