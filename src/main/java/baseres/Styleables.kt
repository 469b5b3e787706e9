/*
 * Exposes the AppImageView styleable array and its tint attribute's index.
 */
package baseres

import com.game.boy.R

object Styleables {
    val appImageView = R.styleable.AppImageView
    val appImageViewTint = R.styleable.AppImageView_tint
}
