/*
 * Slide animation pairs for opening and closing screens, plus a bottom slide pair with a hold
 * animation.
 */
package res

import com.game.boy.R

object Anim {
    val openEnter = R.anim.slide_in_right
    val openExit = R.anim.slide_out_left
    val closeEnter = R.anim.slide_in_left
    val closeExit = R.anim.slide_out_right
    val alternateEnter = R.anim.slide_in_bottom
    val alternateExit = R.anim.slide_out_bottom
    val alternateHold = R.anim.stay
}
