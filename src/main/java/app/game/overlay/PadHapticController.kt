/*
 * Links gesture input to a haptic engine. A recognised set of pressed gesture ids picks a
 * PathBuilder pattern and activates the engine. While collectSensorValues runs, sensor readings
 * are added as curves to that pattern. A later pad event whose id is among the pattern's keys ends
 * it, appending its segments and switching the engine off. activePattern is the shared state, and
 * both input handlers and sensor updates touch it on the main thread.
 */
package app.game.overlay

import android.content.Context
import app.coroutines.collectCatching
import app.geometry.CodePattern
import app.geometry.IdPattern
import app.geometry.PairPattern
import app.geometry.PathBuilder
import app.events.model.InputEvent
import haptics.HapticEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.withContext
import settings.UserPreferencesStore

class PadHapticController(
    context: Context,
    private val activePadsProvider: () -> Sequence<*>,
    private val performHaptic: () -> Unit
) {
    private val hapticEngine = HapticEngine(context)
    private var activePattern: PathBuilder? = null

    suspend fun collectSensorValues() {
        hapticEngine.sensorValues()
            .flowOn(Dispatchers.Default)
            .sample(1000 / 60L)
            .collectCatching { fs ->
                withContext(Dispatchers.Main.immediate) {
                    updatePatternFromSensor(fs)
                }
            }
    }

    suspend fun readPressure(preferences: UserPreferencesStore) {
        val pressure = preferences.getPressure()
        hapticEngine.setPressure(pressure)
    }

    fun onTouchEvents(events: List<InputEvent.GestureInputEvent>) {
        // Using a set ignores order and repeats, so ids [103, 102, 103] become {102, 103} and
        // select the PairPattern; an unlisted set such as {1, 2} leaves the current pattern in
        // place.
        val joined = events.map { it.getGestureId() }.toSet()
        // the set of pressed gesture ids selects the pattern to start
        val pattern = when (joined) {
            setOf(1) -> IdPattern(1)
            setOf(2) -> IdPattern(2)
            setOf(0) -> CodePattern(0)
            setOf(3) -> CodePattern(3)
            setOf(4) -> CodePattern(4)
            setOf(102, 103) -> PairPattern(
                102,
                103
            )

            setOf(104, 105) -> PairPattern(
                104,
                105
            )

            else -> null
        }
        if (pattern != null) setActivePattern(pattern)
    }

    fun onPadEvent(event: InputEvent.GestureInputEvent) {
        val pattern = activePattern
        // Events whose id is not among the active pattern's keys are ignored.
        if (pattern != null && event.getGestureId() in pattern.getKeys()) {
            deactivatePattern(pattern)
        }
    }

    fun disableHaptic() {
        hapticEngine.setEnabled(false)
    }

    fun enableHaptic() {
        hapticEngine.setEnabled(true)
    }

    fun updatePatternFromSensor(array: FloatArray) {
        // maps each axis from -1..1 to 0..1
        activePattern?.addCurve((array[0] + 1.0f) / 2.0f, (array[1] + 1.0f) / 2.0f, activePadsProvider())
    }

    fun setActivePattern(builder: PathBuilder) {
        // A pattern equal to the active one changes nothing and does not call performHaptic again.
        if (activePattern == builder) return
        // The previous pattern is closed first, so its segments are appended before the new one
        // takes over.
        activePattern?.also(::deactivatePattern)
        activePattern = builder
        hapticEngine.setActive(true)
        performHaptic()
    }

    private fun deactivatePattern(builder: PathBuilder) {
        // The field is cleared before appendSegments, so sensor updates stop adding curves to the
        // closed pattern.
        activePattern = null
        hapticEngine.setActive(false)
        builder.appendSegments(activePadsProvider())
    }
}
