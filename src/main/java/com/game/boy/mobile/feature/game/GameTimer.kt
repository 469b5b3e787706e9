/*
 * Game-time timer. Start marks the timer running, and each tick passes the remaining milliseconds
 * to the activity. Finish clears the flag, locks the game and then resets it, in that order.
 */
package com.game.boy.mobile.feature.game

import ads.PurchaseManager
import app.billing.support.AdTimer

class GameTimer(
    private val activity: GameActivity,
    delayMilliSeconds: Long,
    purchaseManager: PurchaseManager
) : AdTimer(
    delayMilliSeconds,
    1000,
    purchaseManager,
    true
) {
    override fun onTick2(millisUntilFinished: Long) {
        activity.onGameTimerTick(millisUntilFinished)
    }

    override fun onTimerFinish() {
        activity.setTimerRunning(false)
        activity.setGameLocked(true)
        activity.resetGame()
    }

    override fun onTimerStart() {
        activity.setTimerRunning(true)
    }
}
