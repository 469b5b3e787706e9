// Replacement for the emulator library's touch controller layouts: the pad shown on each side.
package com.swordfish.lemuroid.lib.controller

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

    enum class Kind {
        GB_LEFT, GB_RIGHT, GBA_LEFT, GBA_RIGHT, NES_LEFT, NES_RIGHT, SNES_LEFT, SNES_RIGHT,
        GENESIS_LEFT, GENESIS_RIGHT, N64_LEFT, N64_RIGHT, NDS_LEFT, NDS_RIGHT,
    }
}
