/*
 * Timer with an empty tick handler. It marks the activity's timer running on start. On finish it
 * clears that flag and opens the banner lock screen, but only if the activity is still active.
 */
package com.game.boy.mobile.feature.game

import ads.PurchaseManager
import app.billing.support.AdTimer

class InterstitialLockTimer(
    private val activity: GameActivity,
    delayMilliSeconds: Long,
    adsCoordinator: PurchaseManager
) : AdTimer(
    delayMilliSeconds,
    1000,
    adsCoordinator
) {
    override fun onTimerFinish() {
        activity.setTimerRunning(false)
        if (!activity.isActive()) return
        activity.navigator.openBannerLock()
    }

    override fun onTick2(millisUntilFinished: Long) {
    }

    override fun onTimerStart() {
        activity.setTimerRunning(true)
    }
}
