package app.geometry

import com.swordfish.touchinput.radial.PadView

/**
 * Tilt drives the digital cross [code] of the pads: each axis is pressed one way, the other way
 * or not at all, with a dead zone around the middle.
 */
class CodePattern(private val code: Int) : PathBuilder {
    override fun addCurve(x: Float, y: Float, points: Sequence<*>) {
        points.filterIsInstance<PadView>().forEach { it.simulateDirection(code, step(x), step(y)) }
    }

    override fun appendSegments(sequence: Sequence<*>) {
        sequence.filterIsInstance<PadView>().forEach { it.simulateDirection(code, 0f, 0f) }
    }

    override fun getKeys(): Set<Int> = setOf(code)

    private fun step(value: Float) = when {
        value < 0.5f - DEAD_ZONE -> -1f
        value > 0.5f + DEAD_ZONE -> 1f
        else -> 0f
    }

    override fun equals(other: Any?) = other is CodePattern && other.code == code

    override fun hashCode() = code

    private companion object {
        const val DEAD_ZONE = 0.15f
    }
}
