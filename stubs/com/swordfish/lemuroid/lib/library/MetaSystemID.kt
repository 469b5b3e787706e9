// Replacement for the emulator library's system groups shown as categories (titles are the systems'
// names in the app's strings; icons point at a framework resource until the library's own exist).
package com.swordfish.lemuroid.lib.library

import com.game.boy.R

enum class MetaSystemID(private val titleResId: Int, private val iconResId: Int, private val systemIDs: List<SystemID>) {
    NES(R.string.system_nes, android.R.drawable.sym_def_app_icon, listOf(SystemID.NES)),
    SNES(R.string.system_snes, android.R.drawable.sym_def_app_icon, listOf(SystemID.SNES)),
    GENESIS(R.string.system_genesis, android.R.drawable.sym_def_app_icon, listOf(SystemID.GENESIS)),
    GB(R.string.system_gb, android.R.drawable.sym_def_app_icon, listOf(SystemID.GB)),
    GBC(R.string.system_gbc, android.R.drawable.sym_def_app_icon, listOf(SystemID.GBC)),
    GBA(R.string.system_gba, android.R.drawable.sym_def_app_icon, listOf(SystemID.GBA)),
    N64(R.string.system_n64, android.R.drawable.sym_def_app_icon, listOf(SystemID.N64)),
    NDS(R.string.system_nds, android.R.drawable.sym_def_app_icon, listOf(SystemID.NDS)),
    NINTENDO_3DS(R.string.system_3ds, android.R.drawable.sym_def_app_icon, listOf(SystemID.NINTENDO_3DS)),
    ;

    fun g() = iconResId

    fun h() = systemIDs

    fun i() = titleResId
}

fun a(system: GameSystem): MetaSystemID = MetaSystemID.entries.first { system.id in it.h() }
