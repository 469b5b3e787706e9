// Replacement for the emulator library's core identifiers, written from the app's callers.
package com.swordfish.lemuroid.lib.library

enum class CoreID(val coreName: String) {
    FCEUMM("fceumm"),
    SNES9X("snes9x"),
    GENESIS_PLUS_GX("genesis_plus_gx"),
    GAMBATTE("gambatte"),
    MGBA("mgba"),
    MUPEN64_PLUS_NEXT("mupen64plus_next"),
    MELONDS("melonds"),
    CITRA("citra"),
    ;

    val libretroFileName get() = "lib${coreName}_libretro_android.so"

    fun h() = coreName
}
