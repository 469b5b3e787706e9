/*
 * Decides whether play is locked from a lock style read from the provider on every call, and
 * drives the AdTimer that matches that style. Each of the four known styles maps to one timer, and
 * that timer running means locked. Any other style is never locked and leaves every timer
 * untouched. timerToLock is handled separately: it starts only when a caller asks for it, and
 * shouldLock counts it only when told to. shouldLock reads the state and then cancels the style
 * timer, so each check also consumes that timer.
 */
package com.game.boy.mobile.feature.game

import com.game.boy.shared.game.LockPlayingGameStyle
import app.billing.support.AdTimer

class GameLockController(
    private val lockStyleProvider: () -> LockPlayingGameStyle,
    private val timers: Timers
) {
    data class Timers(
        val timerShowLock: AdTimer,
        val timerBanner: AdTimer,
        val timerShowLockRewardAdsService: AdTimer,
        val timerToShowInterAds: AdTimer,
        val timerToLock: AdTimer
    ) {
        /**
         * Resets all five timers whatever the current style is, unlike the start and cancel
         * methods, which touch one style timer.
         */
        fun resetAll() {
            timerShowLockRewardAdsService.resetTimer()
            timerShowLock.resetTimer()
            timerToLock.resetTimer()
            timerBanner.resetTimer()
            timerToShowInterAds.resetTimer()
        }
    }

    /**
     * The provider is called once per check, so a change of style takes effect on the next call.
     */
    fun isLocked(): Boolean = when (lockStyleProvider()) {
        LockPlayingGameStyle.LOCK_TIME_LIMIT_DAILY -> timers.timerShowLock.isRunning
        LockPlayingGameStyle.LOCK_BANNER_BREAK -> timers.timerBanner.isRunning
        LockPlayingGameStyle.LOCK_REWARD_AD_REQUIRED -> timers.timerShowLockRewardAdsService.isRunning
        LockPlayingGameStyle.LOCK_INTERSTITIAL_AD_REQUIRED -> timers.timerToShowInterAds.isRunning
        else -> false
    }

    /**
     * Stops both the style timer and timerToLock, while shouldLock and cancelLockTimers leave
     * timerToLock running.
     */
    fun pauseLockCountdown() {
        cancelLockTimers()
        timers.timerToLock.cancelTimer()
    }

    /**
     * The style timer is always restarted. For example, startLockCountdown(false) under
     * LOCK_BANNER_BREAK starts only timerBanner.
     */
    fun startLockCountdown(isStartHiddenLimit: Boolean) {
        restartLockTimers()
        if (isStartHiddenLimit) timers.timerToLock.startTimer()
    }

    fun shouldLock(isCheckLockTimer: Boolean): Boolean {
        // The result is computed before the cancel. For example, under LOCK_BANNER_BREAK with
        // timerBanner stopped and timerToLock running, shouldLock(true) returns true and
        // shouldLock(false) returns false.
        val shouldLock = isLocked() || (isCheckLockTimer && timers.timerToLock.isRunning)
        cancelLockTimers()
        return shouldLock
    }

    fun updateLockState(isCheckLockTimer: Boolean, isAddLockTimer: Boolean) {
        // When isCheckLockTimer is false nothing is started, even if isAddLockTimer is true.
        if (isCheckLockTimer) {
            restartLockTimers()
            if (isAddLockTimer) timers.timerToLock.startTimer()
        }
    }

    // Only the timer that belongs to the current lock style is touched.
    fun cancelLockTimers() {
        when (lockStyleProvider()) {
            LockPlayingGameStyle.LOCK_TIME_LIMIT_DAILY -> timers.timerShowLock.cancelTimer()
            LockPlayingGameStyle.LOCK_BANNER_BREAK -> timers.timerBanner.cancelTimer()
            LockPlayingGameStyle.LOCK_REWARD_AD_REQUIRED -> timers.timerShowLockRewardAdsService.cancelTimer()
            LockPlayingGameStyle.LOCK_INTERSTITIAL_AD_REQUIRED -> timers.timerToShowInterAds.cancelTimer()
            else -> Unit
        }
    }

    /**
     * Mirrors cancelLockTimers: it starts the one timer tied to the current style and does nothing
     * for other styles.
     */
    fun restartLockTimers() {
        when (lockStyleProvider()) {
            LockPlayingGameStyle.LOCK_TIME_LIMIT_DAILY -> timers.timerShowLock.startTimer()
            LockPlayingGameStyle.LOCK_BANNER_BREAK -> timers.timerBanner.startTimer()
            LockPlayingGameStyle.LOCK_REWARD_AD_REQUIRED -> timers.timerShowLockRewardAdsService.startTimer()
            LockPlayingGameStyle.LOCK_INTERSTITIAL_AD_REQUIRED -> timers.timerToShowInterAds.startTimer()
            else -> Unit
        }
    }

    fun resetAllTimers() = timers.resetAll()
}
