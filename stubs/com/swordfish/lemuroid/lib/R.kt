// Stand-in for the emulator library's resource ids (its resources are merged into the app's).
package com.swordfish.lemuroid.lib

object R {
    object drawable {
        val default_game_icon_8bp = com.game.boy.R.drawable.default_game_icon_8bp
    }
}
