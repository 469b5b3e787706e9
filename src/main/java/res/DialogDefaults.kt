/*
 * Alert dialog theme ids: a default one and one for events.
 */
package res

import com.game.boy.R

object DialogDefaults {
    val defaultTheme = R.style.AlertDialogTheme
    val eventTheme = R.style.AlertDialogEventTheme
}
