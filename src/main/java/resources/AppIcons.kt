/*
 * Holds the drawable resource id of the icon shown on dialogs.
 */
package resources

import com.game.boy.R

object AppIcons {
    val dialogIcon = R.drawable.ic_dialog
}
