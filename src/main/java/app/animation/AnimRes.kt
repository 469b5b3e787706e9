/*
 * Names the slide and stay animation resources used for the open and close transitions.
 */
package app.animation

import com.game.boy.R

object AnimRes {
    val openEnter = R.anim.slide_in_right
    val openExit = R.anim.slide_out_left
    val closeEnter = R.anim.slide_in_left
    val closeExit = R.anim.slide_out_right
    val animatedOpenEnter = R.anim.slide_in_bottom
    val animatedCloseExit = R.anim.slide_out_bottom
    val stay = R.anim.stay
}
