package app.geometry

import com.swordfish.touchinput.radial.PadView

/**
 * Tilt drives the analog control [id] of the pads: x and y arrive in 0..1 and go out in -1..1.
 */
class IdPattern(private val id: Int) : PathBuilder {
    override fun addCurve(x: Float, y: Float, points: Sequence<*>) {
        points.filterIsInstance<PadView>().forEach { it.simulateDirection(id, x * 2 - 1, y * 2 - 1) }
    }

    override fun appendSegments(sequence: Sequence<*>) {
        sequence.filterIsInstance<PadView>().forEach { it.simulateDirection(id, 0f, 0f) }
    }

    override fun getKeys(): Set<Int> = setOf(id)

    override fun equals(other: Any?) = other is IdPattern && other.id == id

    override fun hashCode() = id
}
