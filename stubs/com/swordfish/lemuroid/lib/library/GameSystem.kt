// Replacement for the emulator library's system table: extensions, cores and controllers per system.
package com.swordfish.lemuroid.lib.library

import com.swordfish.lemuroid.lib.controller.ControllerConfig

class GameSystem(
    val id: SystemID,
    val supportedExtensions: List<String>,
    val systemCoreConfigs: List<SystemCoreConfig>,
    val controllerConfigs: List<ControllerConfig>,
) {
    val titleResId get() = a(this).i()

    fun h() = id

    companion object {
        /**
         * Nine systems, most with only one core, whereas Lemuroid's own table covers many more
         * systems and cores, so files with other extensions match no system here.
         */
        private val SYSTEMS = listOf(
            GameSystem(SystemID.NES, listOf("nes"), listOf(SystemCoreConfig(CoreID.FCEUMM)), listOf(ControllerConfigs.NES)),
            GameSystem(SystemID.SNES, listOf("smc", "sfc"), listOf(SystemCoreConfig(CoreID.SNES9X)), listOf(ControllerConfigs.SNES)),
            GameSystem(SystemID.GENESIS, listOf("md", "gen", "smd"), listOf(SystemCoreConfig(CoreID.GENESIS_PLUS_GX)), listOf(ControllerConfigs.GENESIS)),
            GameSystem(SystemID.GB, listOf("gb"), listOf(SystemCoreConfig(CoreID.GAMBATTE), SystemCoreConfig(CoreID.MGBA)), listOf(ControllerConfigs.GB)),
            GameSystem(SystemID.GBC, listOf("gbc"), listOf(SystemCoreConfig(CoreID.GAMBATTE), SystemCoreConfig(CoreID.MGBA)), listOf(ControllerConfigs.GB)),
            GameSystem(SystemID.GBA, listOf("gba"), listOf(SystemCoreConfig(CoreID.MGBA)), listOf(ControllerConfigs.GBA)),
            GameSystem(SystemID.N64, listOf("n64", "z64"), listOf(SystemCoreConfig(CoreID.MUPEN64_PLUS_NEXT)), listOf(ControllerConfigs.N64)),
            GameSystem(SystemID.NDS, listOf("nds"), listOf(SystemCoreConfig(CoreID.MELONDS)), listOf(ControllerConfigs.NDS)),
            GameSystem(SystemID.NINTENDO_3DS, listOf("3ds", "cci"), listOf(SystemCoreConfig(CoreID.CITRA)), listOf(ControllerConfigs.NDS)),
        )

        fun all() = SYSTEMS

        fun b(id: String): GameSystem = SYSTEMS.first { it.id.dbname == id }

        fun findById(id: String) = b(id)

        fun findByFileExtension(extension: String) =
            SYSTEMS.firstOrNull { extension.lowercase() in it.supportedExtensions }
    }
}
