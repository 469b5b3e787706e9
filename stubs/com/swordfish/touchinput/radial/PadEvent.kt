// Stand-in for the on-screen pad library's events.
package com.swordfish.touchinput.radial

sealed class PadEvent {
    class Button(val id: Int, val action: Int) : PadEvent()

    class Direction(val id: Int, val x: Float, val y: Float) : PadEvent()

    class Gesture(val id: Int, val type: Type) : PadEvent() {
        enum class Type { FIRST_TOUCH, TRIPLE_TAP }
    }
}
