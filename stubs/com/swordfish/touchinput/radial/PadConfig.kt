// Stand-in for the on-screen pad library's layout: the controls of one pad and how they look and feel.
package com.swordfish.touchinput.radial

class PadConfig(val controls: List<Control>, val haptic: Haptic, val colors: Colors) {
    // x, y and radius are fractions of the pad's side; a direction control reports x/y, a button presses its id.
    class Control(val id: Int, val label: String, val x: Float, val y: Float, val radius: Float, val isDirection: Boolean = false)

    class Colors(val normal: Int, val pressed: Int, val text: Int)

    enum class Haptic { OFF, PRESS, PRESS_AND_RELEASE }
}
