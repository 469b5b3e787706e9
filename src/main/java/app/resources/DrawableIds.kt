package app.resources

import com.game.boy.R

object DrawableIds {
    val bg1 = R.drawable.bg1
    val bg2 = R.drawable.bg2
    val bg3 = R.drawable.bg3
    val bg4 = R.drawable.bg4
    val bg5 = R.drawable.bg5
    val bg6 = R.drawable.bg6
    val bg7 = R.drawable.bg7
    val bg8 = R.drawable.bg8
    val bg9 = R.drawable.bg9
    val bg10 = R.drawable.bg10
    val bg_burned_wall = R.drawable.bg_burned_wall
    val bg_fluid_art = R.drawable.bg_fluid_art
    val bg_graffiti2 = R.drawable.bg_graffiti2
    val bg_magnet = R.drawable.bg_magnet
    val square_gradient = R.drawable.square_gradient
}
