/*
 * String resource ids for a popup's title, message and two buttons.
 */
package res

import com.game.boy.R

object AppStrings {
    val popupTitle = R.string.popup_title
    val popupMessage = R.string.popup_message
    val positiveButton = R.string.popup_positive
    val negativeButton = R.string.popup_negative
}
