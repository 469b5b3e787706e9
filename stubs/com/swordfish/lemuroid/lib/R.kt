// Stand-in for the emulator library's resource ids (points at framework resources until the library's own exist).
package com.swordfish.lemuroid.lib

object R {
    object drawable {
        const val default_game_icon_8bp = android.R.drawable.sym_def_app_icon
    }
}
