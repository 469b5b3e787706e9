/*
 * Scales a view evenly on each animator update, growing it from its animated value when
 * isIncreasing is set and holding normal size otherwise.
 */
package zennoto

import android.animation.ValueAnimator
import android.view.View

class ScaleAnimationListener(
    private val view: View,
    private val isIncreasing: Boolean
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        val value = it.animatedValue as Float
        // With the adapter's 0-to-1 animator, scale runs from 1.0 to 1.04, so a 0.5 value gives
        // 1.02.
        view.scaleX = if (isIncreasing) (1f + value * 0.04).toFloat() else 1f
        view.scaleY = if (isIncreasing) (1f + value * 0.04).toFloat() else 1f
    }
}
