/*
 * Timer that marks the activity's timer as running on start and only logs the remaining time on
 * each tick. On finish it clears that flag and, if the activity is still active, asks the
 * coordinator for a purchase.
 */
package com.game.boy.mobile.feature.game

import ads.PurchaseManager
import app.billing.support.AdTimer
import logging.Logger

class AdsLockTimer(
    private val activity: GameActivity,
    delayMilliSeconds: Long,
    adsCoordinator: PurchaseManager
) : AdTimer(
    delayMilliSeconds,
    1000,
    adsCoordinator
) {
    override fun onTick2(millisUntilFinished: Long) {
        Logger.debug("Minh - show inter ads lock after :$millisUntilFinished ms")
    }

    override fun onTimerFinish() {
        activity.setTimerRunning(false)
        if (!activity.isActive()) return
        // finishAdBreak is passed as the callback, so the ad break ends only from inside
        // requestPurchase and not straight after the call.
        activity.adsCoordinator.requestPurchase {
            activity.finishAdBreak()
        }
    }

    override fun onTimerStart() {
        activity.setTimerRunning(true)
    }
}
