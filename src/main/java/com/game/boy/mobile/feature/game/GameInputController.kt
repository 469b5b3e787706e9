/*
 * Owns the game screen's pair of touch pads and the coroutines that listen to them. setupPads has
 * the layout helper rebuild the pads and then cancels the previous jobs and scope. It creates a
 * fresh supervisor scope on the main dispatcher, merges both pads' event flows into one shared
 * flow, and hands that flow to GameEventBinder; the returned jobs are kept so they can be
 * cancelled later. The new config is reported through the callbacks last. reset tears down the
 * same state and removes the pad views. The callbacks object feeds both the layout helper's theme
 * and haptic providers and the event binder.
 */
package com.game.boy.mobile.feature.game

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.swordfish.lemuroid.lib.controller.ControllerConfig
import com.swordfish.touchinput.radial.theme.ThemePad
import gamepad.GamePadView
import app.events.model.InputEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn

class GameInputController(
    private val activity: GameActivity,
    private val owner: LifecycleOwner,
    private val ui: ControllerViews,
    private val callbacks: GameInputCallbacks
) {
    companion object

    /**
     * The same instance is handed to the layout helper, which clears and fills the two containers
     * and toggles the three overlays.
     */
    interface ControllerViews {
        val backgroundView: View
        val topOverlayView: View
        val leftPadContainer: ViewGroup
        val rightPadContainer: ViewGroup
        val bottomOverlayView: View
        val sideOverlayView: View
    }

    interface GameInputCallbacks {
        fun currentTheme(): ThemePad
        suspend fun hapticFeedbackMode(): String
        fun onPadConfigChanged(event: InputEvent.GestureInputEvent)
        fun onPadAction(event: InputEvent.KeyInputEvent)
        fun onPadEvent(event: InputEvent.TouchInputEvent)
        suspend fun onControllerConfigChanged(config: ControllerConfig, playerIndex: Int): Unit
        fun onPadsUpdated(pads: List<*>)
        fun onPadsReset()
        fun onPadsHidden()
    }

    /**
     * The method references make the helper call the callbacks again on every createPads, so theme
     * and haptic changes are picked up on the next rebuild.
     */
    private val layoutHelper = ControllerLayoutHelper(
        activity,
        ui,
        themeProvider = callbacks::currentTheme,
        hapticModeProvider = callbacks::hapticFeedbackMode
    )
    private val flowCollector = GameEventBinder(activity, owner, callbacks)

    private var leftPad: GamePadView? = null
    private var rightPad: GamePadView? = null
    private var scope: CoroutineScope? = null
    /**
     * setupPads cancels and replaces the jobs in this set. reset cancels and drops them.
     */
    private val pendingJobs = mutableSetOf<Job>()

    /**
     * Yields the left pad then the right one and skips nulls, so it is empty before the first
     * setupPads and after reset.
     */
    val pads: Sequence<GamePadView>
        get() = sequenceOf(leftPad, rightPad).filterNotNull()

    private fun cancelScope() {
        // Cancelling the scope's Job also stops everything launched in it, including the sharing
        // coroutine started by shareIn.
        scope?.coroutineContext?.get(Job)?.cancel()
        scope = null
    }

    fun reset() {
        // Jobs are cancelled and then dropped from the set, so a second reset finds nothing left
        // to cancel.
        pendingJobs.forEach { it.cancel() }
        pendingJobs.clear()
        cancelScope()
        leftPad = null
        rightPad = null
        layoutHelper.removePadViews()
    }

    suspend fun setupPads(config: ControllerConfig, playerIndex: Int) {
        // The new views replace the old ones before the old jobs are cancelled, so the previous
        // collectors keep running until the cancellation a few steps below.
        val newPads = layoutHelper.createPads(
            config,
            playerIndex,
            padMargins = 8f,
            hapticOffToken = "none",
            hapticPressToken = "press",
            hapticPressAndReleaseToken = "press_release"
        )
        leftPad = newPads.first
        rightPad = newPads.second
        pendingJobs.forEach { it.cancel() }
        pendingJobs.clear()
        cancelScope()
        // SupervisorJob keeps a failing collector from cancelling its siblings, and Main.immediate
        // skips the re-dispatch when the caller is already on the main thread.
        val scopeLocal = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        scope = scopeLocal
        // WhileSubscribed(5_000) keeps both pads' flows collected for five seconds after the last
        // subscriber leaves. Replay 0 means a collector that starts late sees only new events.
        val floatingButtonEvents = merge(
            newPads.first.events(),
            newPads.second.events()
        ).shareIn(
            scopeLocal ?: owner.lifecycleScope,
            SharingStarted.WhileSubscribed(5_000),
            replay = 0
        )
        // The returned jobs go into pendingJobs so that the next setupPads or reset can cancel
        // them.
        val jobs = flowCollector.startCollectors(
            floatingButtonEvents,
            scopeLocal,
            batchWindow = 500,
            stopTimeout = 5_000
        )
        jobs.forEach(pendingJobs::add)
        // This is a suspend call made after the collectors start, so setupPads returns only once
        // the callback has finished.
        callbacks.onControllerConfigChanged(config, playerIndex)
    }

}
