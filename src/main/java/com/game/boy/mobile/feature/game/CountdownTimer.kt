/*
 * Fixed 10-second countdown shown over a locked game. Start lets the activity show the countdown,
 * and each tick writes the whole seconds left. Finish stops the lock animation, hides the overlay
 * and opens one of two lock screens.
 */
package com.game.boy.mobile.feature.game

import ads.PurchaseManager
import app.billing.support.AdTimer
import utils.ViewUtils
import com.game.boy.shared.game.LockPlayingGameStyle

class CountdownTimer(
    private val activity: GameActivity,
    adsCoordinator: PurchaseManager
) : AdTimer(
    10_000,
    1000,
    adsCoordinator,
    false
) {
    override fun onTimerFinish() {
        activity.setTimerRunning(false)
        // The animation is cancelled before the active check, so it stops even when the activity
        // is no longer active.
        activity.lockAnimator?.cancel()
        if (!activity.isActive()) return
        ViewUtils.hide(activity.lockOverlay)
        // Only LOCK_REWARD_AD_REQUIRED opens the reward-ad lock; every other style gets the
        // free-to-play lock.
        if (activity.lockStyle == LockPlayingGameStyle.LOCK_REWARD_AD_REQUIRED)
            activity.navigator.openRewardAdsLock() else activity.navigator.openFreeToPlayLock()
    }

    override fun onTick2(millisUntilFinished: Long) {
        if (!activity.isActive()) return
        // Integer division floors, so 9,500 ms left shows 9.
        activity.countdownText.text = (millisUntilFinished / 1000).toString()
    }

    override fun onTimerStart() {
        activity.showCountdownStart()
    }
}
