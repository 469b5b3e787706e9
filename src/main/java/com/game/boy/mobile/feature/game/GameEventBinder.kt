/*
 * Routes one stream of input events to game callbacks through coroutines launched in the owner's
 * lifecycle scope, so they are cancelled with that lifecycle. startCollectors starts four jobs and
 * returns them. One job dispatches key and touch events, two jobs handle triple-tap and
 * first-touch gestures, and one watches key code 110 for a long press that hides and then resets
 * the pads. Each job collects the events flow on its own, and only the key-110 path shares its
 * upstream through a SharedFlow in sharedScope.
 */
package com.game.boy.mobile.feature.game

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.game.boy.R
import app.coroutines.batchByTime
import app.coroutines.collectCatching
import input.GestureType
import app.events.model.InputEvent
import app.game.overlay.LongPressOverlay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

/**
 * 游戏事件绑定器，负责将输入事件路由到游戏相关回调。
 *
 * 通过 [owner] 获取 lifecycleScope 以保证 Job 生命周期与 [owner] 对齐。
 *
 * @param activity Activity 实例，用于 [LongPressOverlay.applyTheme] 和 [LongPressOverlay.awaitLongPressResult]
 * @param owner [androidx.lifecycle.LifecycleOwner]，用于 [androidx.lifecycle.LifecycleCoroutineScope] 启动协程
 * @param callbacks [GameInputController.GameInputCallbacks] 接口实例，通过回调转发事件
 */
internal class GameEventBinder(
    private val activity: GameActivity,
    private val owner: LifecycleOwner,
    private val callbacks: GameInputController.GameInputCallbacks,
) {

    /** 启动所有收集协程（事件分发 + 手势处理器 + 共享输入 Flow 收集器） */
    fun startCollectors(
        events: Flow<InputEvent>,
        sharedScope: CoroutineScope,
        batchWindow: Int,
        stopTimeout: Long,
    ): List<Job> = mutableListOf<Job>().apply {
        add(startEventCollector(events))
        // Adds two jobs, for triple-tap and for first-touch.
        addAll(startGestureCollectors(events, batchWindow))
        // The theme is applied during this call, before the shared collector's coroutine starts.
        add(startSharedCollector(events, sharedScope, stopTimeout))
    }

    /** 输入事件总收集器，将 [InputEvent] 事件流按类型路由至对应回调 */
    fun startEventCollector(events: Flow<InputEvent>): Job = owner.lifecycleScope.launch {
        // Gesture events fall into the else branch here, because the gesture collectors handle
        // them separately.
        events.collectCatching { event ->
            when (event) {
                is InputEvent.KeyInputEvent -> callbacks.onPadAction(event)
                is InputEvent.TouchInputEvent -> callbacks.onPadEvent(event)
                else -> Unit
            }
        }
    }

    /**
     * 共享 InputEvent Flow 收集器，处理 NOTIFY 键的长按重置逻辑。
     */
    fun startSharedCollector(
        events: Flow<InputEvent>,
        sharedScope: CoroutineScope,
        stopTimeout: Long,
    ): Job {
        with(LongPressOverlay) { activity.applyTheme() }
        // With replay 0, any event emitted while nobody subscribes is lost. The upstream runs only
        // while there are subscribers and stops stopTimeout ms after the last one leaves.
        val notifyInputs = events
            .filterIsInstance<InputEvent.KeyInputEvent>()
            .filter { it.keyCode == 110 }
            .shareIn(sharedScope, SharingStarted.WhileSubscribed(stopTimeout), 0)

        // Release events (action 1) become Unit signals, which are passed to awaitLongPressResult.
        val actionUpFlow = notifyInputs
            .filter { it.action == 1 }
            .map { }

        return owner.lifecycleScope.launch {
            // Each press (action 0) suspends this chain inside map until awaitLongPressResult
            // returns. Only a true result reaches the callbacks.
            notifyInputs
                .filter { it.action == 0 }
                .map { with(LongPressOverlay) { activity.awaitLongPressResult(R.drawable.btn_vir_notify, actionUpFlow) } }
                .filter { it }
                .collectCatching {
                    // The pads are hidden first and reset second.
                    callbacks.onPadsHidden()
                    callbacks.onPadsReset()
                }
        }
    }

    /** 手势事件收集器，将 [InputEvent.GestureInputEvent] 按类型路由至对应回调 */
    fun startGestureCollectors(
        events: Flow<InputEvent>,
        batchWindow: Int,
    ): List<Job> = listOf(
        // 三击 → 更新虚拟按键
        owner.lifecycleScope.launch {
            // Triple taps are grouped over batchWindow, and each non-empty group reaches
            // onPadsUpdated as a single list.
            events.filterIsInstance<InputEvent.GestureInputEvent>()
                .filter { it.type == GestureType.TRIPLE_TAP }
                .batchByTime(batchWindow)
                .filter { it.isNotEmpty() }
                .collectCatching { pads -> callbacks.onPadsUpdated(pads) }
        },

        // 第一次触摸 → 切换按键配置
        owner.lifecycleScope.launch {
            // Each first-touch gesture is forwarded on its own, without batching.
            events.filterIsInstance<InputEvent.GestureInputEvent>()
                .filter { it.type == GestureType.FIRST_TOUCH }
                .collectCatching { event -> callbacks.onPadConfigChanged(event) }
        },
    )

}
