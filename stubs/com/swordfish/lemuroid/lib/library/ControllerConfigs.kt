// Replacement for the emulator library's controller configurations per system.
package com.swordfish.lemuroid.lib.library

import com.swordfish.lemuroid.lib.controller.ControllerConfig
import com.swordfish.lemuroid.lib.controller.TouchControllerID

object ControllerConfigs {
    val GB = ControllerConfig("default", TouchControllerID.GB, false)
    val GBA = ControllerConfig("default", TouchControllerID.GBA, true)
    val NES = ControllerConfig("default", TouchControllerID.NES, false)
    val SNES = ControllerConfig("default", TouchControllerID.SNES, true)
    val GENESIS = ControllerConfig("default", TouchControllerID.GENESIS, true)
    val N64 = ControllerConfig("default", TouchControllerID.N64, true)
    val NDS = ControllerConfig("default", TouchControllerID.NDS, true)

    fun j() = GBA
}
