// Replacement for the emulator library's touch controller layouts: the pad shown on each side.
package com.swordfish.lemuroid.lib.controller

import android.view.KeyEvent
import com.swordfish.touchinput.radial.PadConfig.Control

enum class TouchControllerID(private val right: Kind, private val left: Kind) {
    GB(Kind.GB_RIGHT, Kind.GB_LEFT),
    GBA(Kind.GBA_RIGHT, Kind.GBA_LEFT),
    NES(Kind.NES_RIGHT, Kind.NES_LEFT),
    SNES(Kind.SNES_RIGHT, Kind.SNES_LEFT),
    GENESIS(Kind.GENESIS_RIGHT, Kind.GENESIS_LEFT),
    N64(Kind.N64_RIGHT, Kind.N64_LEFT),
    NDS(Kind.NDS_RIGHT, Kind.NDS_LEFT),
    ;

    fun a() = right

    fun c() = left

    enum class Kind(val controls: List<Control>) {
        GB_LEFT(left(KeyEvent.KEYCODE_BUTTON_SELECT to "SELECT")),
        GB_RIGHT(right("A" to KeyEvent.KEYCODE_BUTTON_A, "B" to KeyEvent.KEYCODE_BUTTON_B)),
        GBA_LEFT(left(KeyEvent.KEYCODE_BUTTON_SELECT to "SELECT", KeyEvent.KEYCODE_BUTTON_L1 to "L")),
        GBA_RIGHT(right("A" to KeyEvent.KEYCODE_BUTTON_A, "B" to KeyEvent.KEYCODE_BUTTON_B, "R" to KeyEvent.KEYCODE_BUTTON_R1)),
        NES_LEFT(left(KeyEvent.KEYCODE_BUTTON_SELECT to "SELECT")),
        NES_RIGHT(right("A" to KeyEvent.KEYCODE_BUTTON_A, "B" to KeyEvent.KEYCODE_BUTTON_B)),
        SNES_LEFT(left(KeyEvent.KEYCODE_BUTTON_SELECT to "SELECT", KeyEvent.KEYCODE_BUTTON_L1 to "L")),
        SNES_RIGHT(right("A" to KeyEvent.KEYCODE_BUTTON_A, "B" to KeyEvent.KEYCODE_BUTTON_B, "R" to KeyEvent.KEYCODE_BUTTON_R1, "X" to KeyEvent.KEYCODE_BUTTON_X, "Y" to KeyEvent.KEYCODE_BUTTON_Y)),
        GENESIS_LEFT(left(KeyEvent.KEYCODE_BUTTON_MODE to "MODE")),
        GENESIS_RIGHT(right("A" to KeyEvent.KEYCODE_BUTTON_A, "B" to KeyEvent.KEYCODE_BUTTON_B, "C" to KeyEvent.KEYCODE_BUTTON_C)),
        N64_LEFT(left(KeyEvent.KEYCODE_BUTTON_L1 to "L")),
        N64_RIGHT(right("A" to KeyEvent.KEYCODE_BUTTON_A, "B" to KeyEvent.KEYCODE_BUTTON_B, "R" to KeyEvent.KEYCODE_BUTTON_R1, "Z" to KeyEvent.KEYCODE_BUTTON_Z)),
        NDS_LEFT(left(KeyEvent.KEYCODE_BUTTON_SELECT to "SELECT", KeyEvent.KEYCODE_BUTTON_L1 to "L")),
        NDS_RIGHT(right("A" to KeyEvent.KEYCODE_BUTTON_A, "B" to KeyEvent.KEYCODE_BUTTON_B, "R" to KeyEvent.KEYCODE_BUTTON_R1, "X" to KeyEvent.KEYCODE_BUTTON_X, "Y" to KeyEvent.KEYCODE_BUTTON_Y)),
    }
}

// A direction pad in the middle, small keys along the bottom.
private fun left(vararg keys: Pair<Int, String>) =
    listOf(Control(0, "", 0.5f, 0.45f, 0.32f, isDirection = true)) +
        keys.mapIndexed { i, (id, label) -> Control(id, label, 0.2f + 0.3f * i, 0.9f, 0.09f) }

// Face buttons on a ring around the middle, start and the menu key along the bottom.
private fun right(vararg buttons: Pair<String, Int>) =
    buttons.mapIndexed { i, (label, id) ->
        val angle = Math.toRadians(-20.0 + 360.0 * i / buttons.size)
        Control(id, label, 0.5f + 0.26f * Math.cos(angle).toFloat(), 0.45f + 0.26f * Math.sin(angle).toFloat(), 0.12f)
    } + Control(KeyEvent.KEYCODE_BUTTON_START, "START", 0.3f, 0.9f, 0.09f) + Control(KeyEvent.KEYCODE_BUTTON_MODE, "MENU", 0.7f, 0.9f, 0.09f)
