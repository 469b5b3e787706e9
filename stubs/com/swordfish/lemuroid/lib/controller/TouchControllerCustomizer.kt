// Replacement for the emulator library's pad customisation events.
package com.swordfish.lemuroid.lib.controller

class TouchControllerCustomizer {
    sealed class Event {
        class Scale(private val value: Float) : Event() {
            fun a() = value
        }

        class Rotation(private val value: Float) : Event() {
            fun a() = value
        }

        class Margins(private val x: Float, private val y: Float) : Event() {
            fun a() = x

            fun b() = y
        }

        object Close : Event()
    }
}
