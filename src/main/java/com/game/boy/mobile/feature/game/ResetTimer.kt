/*
 * Timer with an empty tick handler that marks the activity's timer running on start. On finish it
 * clears that flag, locks the game and resets it. Unlike GameTimer it passes false as the last
 * AdTimer argument.
 */
package com.game.boy.mobile.feature.game

import ads.PurchaseManager
import app.billing.support.AdTimer

class ResetTimer(
    private val activity: GameActivity,
    delayMilliSeconds: Long,
    adsCoordinator: PurchaseManager
) : AdTimer(
    delayMilliSeconds,
    1000,
    adsCoordinator,
    false
) {
    override fun onTick2(millisUntilFinished: Long) { }

    override fun onTimerFinish() {
        activity.setTimerRunning(false)
        activity.setGameLocked(true)
        activity.resetGame()
    }

    override fun onTimerStart() {
        activity.setTimerRunning(true)
    }
}
