/*
 * The same Runnable instance is both posted and removed, so removing it before each post leaves at
 * most one guide pending, and a new call restarts the delay.
 */
package app.library

import logging.Logger
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Schedules the guide on the main thread after a delay and shows it only
 * if the lifecycle is at least STARTED by then.
 */

class GuideScheduler(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycle: Lifecycle,
    private val logTag: String,
    private val showGuide: () -> Unit,
) {
    private val handler = Handler(Looper.getMainLooper())

    private val showRunnable = Runnable {
        val state = lifecycle.currentState
        if (!state.isAtLeast(Lifecycle.State.STARTED)) {
            Logger.debug.log("$logTag - skipped (state=%s)", state)
            return@Runnable
        }
        showGuide()
    }

    fun scheduleGuide(
        hasList: Boolean,
        isModeClearHelp: Boolean,
        delayMillis: Long = 500L,
        markShown: () -> Unit,
    ) {
        if (isModeClearHelp || !hasList) return
        // markShown runs at scheduling time, not when the guide appears, so a run that is later
        // cancelled or skipped by the STARTED check still counts as shown.
        markShown()
        handler.removeCallbacks(showRunnable)
        handler.postDelayed(showRunnable, delayMillis)
        Logger.debug.log("$logTag - scheduled (delay=%dms)", delayMillis)
    }

    /**
     * cancelGuide and clearGuide do the same thing.
     */
    fun cancelGuide() {
        handler.removeCallbacks(showRunnable)
    }

    fun clearGuide() {
        handler.removeCallbacks(showRunnable)
    }
}
