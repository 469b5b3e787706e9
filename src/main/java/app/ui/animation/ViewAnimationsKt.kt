/*
 * Extension helpers for views: switching between shown and removed, fading alpha so visibility
 * changes at the right end of the fade, and animating a progress bar's value.
 */
package app.ui.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ProgressBar

/**
 * GONE rather than INVISIBLE, so a hidden view takes no layout space.
 */
fun View.setViewVisible(visible: Boolean) {
    setVisibility(if (visible) View.VISIBLE else View.GONE)
}

/**
 * The explicit JVM name avoids a signature clash, because the extension also compiles to a static
 * method taking (View, boolean).
 */
@JvmName("setViewVisibleOf")
fun setViewVisible(view: View, visible: Boolean) = view.setViewVisible(visible)

fun View.animateFade(visible: Boolean, duration: Long) {
    ObjectAnimator.ofFloat(this, "alpha", if (visible) 1f else 0f).apply {
        this.duration = duration
        // Auto-cancel stops an earlier animator on the same property, so rapid toggles do not
        // fight each other.
        setAutoCancel(true)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The view is shown before a fade-in starts and hidden only after a fade-out ends,
                // so each fade is visible.
                if (visible) setViewVisible(true)
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!visible) setViewVisible(false)
            }

            // A cancelled fade-out leaves the view visible.
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        start()
    }
}

fun ProgressBar.animateProgress(to: Int, duration: Long) {
    ObjectAnimator.ofInt(this, "progress", to).apply {
        this.duration = duration
        setAutoCancel(true)
        start()
    }
}
