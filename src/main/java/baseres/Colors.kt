/*
 * Exposes the image tint colour's resource id as a property.
 */
package baseres

import com.game.boy.R

object Colors {
    val imageTint = R.color.image_tint
}
