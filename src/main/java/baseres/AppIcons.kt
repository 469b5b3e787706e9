/*
 * Exposes the dialog background drawable's resource id as a property.
 */
package baseres

import com.game.boy.R

object AppIcons {
    val dialogBackground = R.drawable.dialog_background
}
