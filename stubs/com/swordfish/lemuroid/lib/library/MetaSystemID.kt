// Replacement for the emulator library's system groups shown as categories (titles and icons point at
// framework resources until the library's own exist).
package com.swordfish.lemuroid.lib.library

enum class MetaSystemID(private val titleResId: Int, private val iconResId: Int, private val systemIDs: List<SystemID>) {
    NES(android.R.string.unknownName, android.R.drawable.sym_def_app_icon, listOf(SystemID.NES)),
    SNES(android.R.string.unknownName, android.R.drawable.sym_def_app_icon, listOf(SystemID.SNES)),
    GENESIS(android.R.string.unknownName, android.R.drawable.sym_def_app_icon, listOf(SystemID.GENESIS)),
    GB(android.R.string.unknownName, android.R.drawable.sym_def_app_icon, listOf(SystemID.GB)),
    GBC(android.R.string.unknownName, android.R.drawable.sym_def_app_icon, listOf(SystemID.GBC)),
    GBA(android.R.string.unknownName, android.R.drawable.sym_def_app_icon, listOf(SystemID.GBA)),
    N64(android.R.string.unknownName, android.R.drawable.sym_def_app_icon, listOf(SystemID.N64)),
    NDS(android.R.string.unknownName, android.R.drawable.sym_def_app_icon, listOf(SystemID.NDS)),
    NINTENDO_3DS(android.R.string.unknownName, android.R.drawable.sym_def_app_icon, listOf(SystemID.NINTENDO_3DS)),
    ;

    fun g() = iconResId

    fun h() = systemIDs

    fun i() = titleResId
}

fun a(system: GameSystem): MetaSystemID = MetaSystemID.entries.first { system.id in it.h() }
