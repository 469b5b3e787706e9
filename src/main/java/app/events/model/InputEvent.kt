/*
 * A closed set of key, touch and gesture events. Each carries a priority, 0 by default, that an
 * EventSelector can pick from a batch of events.
 */
package app.events.model

import input.GestureType

sealed class InputEvent(private val priority: Int) {
    fun priority() = priority

    class KeyInputEvent(val keyCode: Int, val action: Int, priority: Int = 0) : InputEvent(priority)

    class TouchInputEvent(val id: Int, val xAxis: Float, val yAxis: Float, priority: Int = 0) : InputEvent(priority)

    class GestureInputEvent(private val gestureId: Int, val type: GestureType, priority: Int = 0) : InputEvent(priority) {
        fun getGestureId() = gestureId
    }
}
