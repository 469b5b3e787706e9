// Replacement for the emulator library's system identifiers, written from the app's callers.
package com.swordfish.lemuroid.lib.library

enum class SystemID(val dbname: String, val displayName: String) {
    NES("nes", "Nintendo"),
    SNES("snes", "Super Nintendo"),
    GENESIS("md", "Sega Genesis"),
    GB("gb", "Game Boy"),
    GBC("gbc", "Game Boy Color"),
    GBA("gba", "Game Boy Advance"),
    N64("n64", "Nintendo 64"),
    NDS("nds", "Nintendo DS"),
    NINTENDO_3DS("3ds", "Nintendo 3DS"),
    ;

    fun g() = dbname
}
