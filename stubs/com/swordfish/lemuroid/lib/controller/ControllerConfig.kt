// Replacement for the emulator library's touch controller configuration.
package com.swordfish.lemuroid.lib.controller

import java.io.Serializable

data class ControllerConfig(
    val name: String,
    val touchControllerID: TouchControllerID,
    val separatePads: Boolean,
) : Serializable {
    fun m() = touchControllerID

    fun d() = separatePads
}
