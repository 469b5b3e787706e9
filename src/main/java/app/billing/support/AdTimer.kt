package app.billing.support

import ads.PurchaseManager
import analytics.events.FlagStore
import android.os.CountDownTimer

/**
 * Countdown timer that ticks at a fixed interval and does not start while [pm]
 * reports an entitlement.
 */
abstract class AdTimer(
    private var initialTimeInMillis: Long,
    private var intervalMillis: Long,
    private val pm: PurchaseManager? = null,
    private var enable: Boolean = false,
    private var restart: Boolean = FlagStore.getEnabled()
) {
    val isEnabled get() = enable
    /**
     * @return Whether the countdown is currently running.
     */
    val isRunning get() = _isIsRunning
    private var timer: CountDownTimer? = null
    /**
     * Kept across cancelTimer, so a later start resumes from the last tick. Only resetTimer
     * restores initialTimeInMillis.
     */
    private var _timeRemaining = initialTimeInMillis
    private var isTimerReset: Boolean = true
    private var _isIsRunning: Boolean = false
    private var _isPaused: Boolean = false

    /**
     * Sets whether the timer is running.
     *
     * @param isRunning True if the timer is currently running, otherwise false.
     */
    fun setRunning(isRunning: Boolean) {
        _isIsRunning = isRunning
    }

    fun setPaused(isPaused: Boolean) {
        _isPaused = isPaused
    }

    /**
     * Cancels the current timer.
     */
    fun cancelTimer() {
        // No timer has been started since the last reset, so there is nothing to cancel.
        if (!isTimerReset) {
            timer?.cancel()
        }
        _isIsRunning = false
        isTimerReset = true
    }

    /**
     * Starts the timer.
     */
    @Synchronized fun startTimer() {
        // Entitled users never get a countdown. A paused timer stays idle until setPaused(false).
        if (pm != null && pm.isEntitled()) return
        if (_isPaused) return

        // Repeat calls while running are ignored. A new CountDownTimer is built only after a
        // cancel or reset.
        if (isTimerReset) {
            val newTimer = object : CountDownTimer(_timeRemaining, intervalMillis) {
                override fun onTick(millisUntilFinished: Long) {
                    _timeRemaining = millisUntilFinished
                    onTick2(millisUntilFinished)
                    setRunning(true)
                }

                override fun onFinish() {
                   // With enable true, the timer pauses itself on finish, so later startTimer
                   // calls are ignored until unpaused.
                   setPaused(isEnabled)
                   setRunning(false)
                    onTimerFinish()
                    resetTimer()
                }
            }
            onTimerStart()
            newTimer.start()
            timer = newTimer

            isTimerReset = false
            _isIsRunning = true
        }
    }

    /**
     * Resets the timer; its next start runs [timeInMillis], the initial time unless given.
     */
    fun resetTimer(timeInMillis: Long = initialTimeInMillis) {
        timer?.cancel()
        _timeRemaining = timeInMillis
        isTimerReset = true
        _isIsRunning = false
    }

    /**
     * Called when the timer starts.
     */
    abstract fun onTimerStart()

    /**
     * Called every interval while the timer runs.
     *
     * @param millisUntilFinished The remaining time until the timer is finished, in milliseconds.
     */
    abstract fun onTick2(millisUntilFinished : Long)

    /**
     * Called when the timer finishes.
     */
    abstract fun onTimerFinish()
}
