/*
 * Resource id of the drawable used as a dialog background.
 */
package res

import com.game.boy.R

object Drawables {
    val dialogBackground = R.drawable.dialog_background
}
