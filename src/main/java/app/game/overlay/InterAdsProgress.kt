/*
 * Shows a five-second countdown overlay before an interstitial ad. One ValueAnimator drives both
 * the progress bar's secondary progress and a remaining-seconds label. showProgress stores a fresh
 * animator in a field, so the stop, cancel and resume methods act on the latest countdown. Its end
 * hides the layout and then calls onFinished, its cancel hides the layout and then calls
 * onDismissed, and tapping the layout calls onBuyClicked.
 */
package app.game.overlay

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.animation.Animator
import androidx.core.animation.ValueAnimator
import utils.ViewUtils
import com.game.boy.R

class InterAdsProgress(
    private val activity: Activity,
    private val adsContainer: FrameLayout?,
    private val layoutProgressInterAds: View,
    private val pbInterAds: ProgressBar,
    private val tvAds: TextView
) {

    companion object {
        /**
         * End value of the countdown animator; updateProgressText also derives the remaining
         * seconds from it.
         */
        const val PROGRESS_SECONDARY_MAX = 1000
        const val DURATION_PROGRESS = 5000L
    }

    /**
     * The latest countdown, null before the first showProgress and after cancelAnimation.
     */
    private var animator: ValueAnimator? = null

    /**
     * Cancels the countdown and hides the progress layout.
     */
    fun stopAndHideProgress() {
        // cancel animator before hiding
        animator?.cancel()
        // Cancelling already runs onAnimationCancel, which hides the layout and invokes
        // onDismissed; this hide also covers the case where no animator was ever started.
        ViewUtils.hide(layoutProgressInterAds)
    }

    /**
     * Unlike stopAndHideProgress, this also drops the reference, so a later resumeAnimation does
     * nothing.
     */
    fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }

    fun resumeAnimation() {
        animator?.resume()
    }

    fun setAdsContainerVisible(visible: Boolean) {
        if (visible) adsContainer?.let(ViewUtils::show)
        else adsContainer?.let(ViewUtils::hide)
    }

    fun showProgress(
        onBuyClicked: () -> Unit,
        onFinished: () -> Unit,
        onDismissed: () -> Unit = {}
    ) {
        ViewUtils.show(layoutProgressInterAds)
        // Cancelling an earlier countdown fires its cancel listener, which hides the layout just
        // shown and calls the old onDismissed; the new animator's start listener shows the layout
        // again.
        animator?.cancel()
        layoutProgressInterAds.setOnClickListener { view -> dispatchClick(onBuyClicked, view) }
        val animator = ValueAnimator.ofInt(0, PROGRESS_SECONDARY_MAX).apply {
            // animation of the progress indicator
            // from 0 to PROGRESS_SECONDARY_MAX with a duration of DURATION_PROGRESS in milliseconds
            duration = DURATION_PROGRESS
            addUpdateListener(::updateProgressText)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    ViewUtils.show(layoutProgressInterAds)
                }

                override fun onAnimationEnd(animation: Animator) {
                    ViewUtils.hide(layoutProgressInterAds)
                    onFinished.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {
                    ViewUtils.hide(layoutProgressInterAds)
                    onDismissed.invoke()
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        animator.start()
        this.animator = animator
    }

    private fun updateProgressText(animation: Animator) {
        // the value of the animation
        val progress = (animation as ValueAnimator).animatedValue
        // The cast holds because the only animator wired here is the Int one built in
        // showProgress.
        pbInterAds.secondaryProgress = progress as Int
        // the progress is converted to the remaining seconds
        val remaining = (PROGRESS_SECONDARY_MAX / 100 - progress / 100) / 2
        // update the text of the progress indicator
        tvAds.text = activity.getString(R.string.loading_ads, remaining.toString())
    }

    private fun dispatchClick(onBuyClicked: () -> Unit, view: View) {
        onBuyClicked.invoke()
    }
}
