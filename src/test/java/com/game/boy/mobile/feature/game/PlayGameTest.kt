/*
 * Runs the real game screen started from home-screen taps, waiting on the main looper with waitFor
 * instead of fixed delays. The first test checks the launch intent, the database's lastPlayed, the
 * first emulator frames, and the save and state files written on leaving. It then compares frame
 * counts at a new start: a resume must not start below the frames already played, while Open game
 * must. The second test builds touches at computed pad positions and sends rotation-sensor events,
 * recording the retro view's key events to check what reached the emulator.
 */
package com.game.boy.mobile.feature.game

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import app.retro.RetroFragment
import com.game.boy.R
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.library.db.entity.Game
import com.swordfish.lemuroid.lib.saves.SavesManager
import com.swordfish.lemuroid.lib.saves.StatesManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import com.swordfish.lemuroid.lib.controller.TouchControllerID
import kotlin.math.cos
import kotlin.math.sin

/** J10, J12: a game tapped in the library plays on the emulator view with its touch pads, and resumes where it was left (its menu's Open game starts afresh). */
@RunWith(RobolectricTestRunner::class)
class PlayGameTest {
    /**
     * Koin and WorkManager singletons are dropped so that the next test's App builds its own.
     */
    @After
    fun tearDown() = resetAppGlobals()

    @Test
    fun tappedGameStartsOnTheEmulatorAndBecomesRecent() {
        val app = playApp()
        val game = addGame(app)
        val db = GlobalContext.get().get<RetrogradeDatabase>()
        // A newly indexed game has no lastPlayed; the wait below holds until the stored row has
        // one, so the tap itself marks the game as played.
        assertNull(game.lastPlayed)

        val (_, intent) = tapGameOnHome(game)
        assertEquals(GameActivity::class.java.name, intent.component?.className)
        assertEquals(game, intent.getSerializableExtra(GameActivity.EXTRA_GAME))
        // A plain tap asks the game screen to load the save.
        assertTrue(intent.getBooleanExtra(GameActivity.EXTRA_LOAD_SAVE, false))
        waitFor { runBlocking { db.b0().r(game.id) }.lastPlayed }

        val controller = Robolectric.buildActivity(GameActivity::class.java, intent).setup()
        val screen = controller.get()
        val retro = screen.supportFragmentManager.findFragmentByTag("retro") as RetroFragment
        waitFor { retro.retroView }
        // A frame timestamp above zero means the emulator has produced a frame; the progress view
        // is checked only after that.
        waitFor { retro.frameTimestamp.value.takeIf { it > 0 } }
        assertEquals(View.GONE, screen.binding.progress.visibility)
        assertEquals(game, retro.retroView!!.game)
        // Each pad container holds exactly one controller view.
        assertTrue(screen.binding.leftgamepad.childCount == 1 && screen.binding.rightgamepad.childCount == 1)

        // Left after a while: the battery save and the state are written, and the game tapped again resumes from them.
        val played = waitFor { retro.retroView!!.frameCount.takeIf { it > 30 } }
        // Back is pressed, then the lifecycle is run down to destroy, so the leave path completes
        // before the files are looked for.
        screen.onBackPressed()
        controller.pause().stop().destroy()
        val koin = GlobalContext.get()
        waitFor { koin.get<SavesManager>().getSaveFile(game).takeIf { it.exists() } }
        waitFor { koin.get<StatesManager>().getAutoSaveFile(game, retro.systemCoreConfig.coreID).takeIf { it.exists() } }
        // Reads the frame count of a new game screen's retro view as soon as that view exists,
        // before frames can accumulate. For example, with played at 31, a resume must read 31 or
        // more and Open game less than 31.
        fun frameAtStart(intent: Intent) = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
            .let { again -> waitFor { (again.supportFragmentManager.findFragmentByTag("retro") as RetroFragment).retroView }.frameCount }
        assertTrue(frameAtStart(tapGameOnHome(game).second) >= played)
        // From the game's menu, Resume game continues from them too and Open game starts the game afresh.
        assertTrue(frameAtStart(chooseOnHome(game, R.string.context_menu_resume_game)) >= played)
        assertTrue(frameAtStart(chooseOnHome(game, R.string.context_menu_open_game)) < played)
    }

    @Test
    fun padTouchesTiltAndLongPressReachTheEmulator() {
        val app = playApp()
        val sensors = app.getSystemService(SensorManager::class.java)
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR))
        val (_, intent) = tapGameOnHome(addGame(app))
        val screen = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
        val retro = screen.supportFragmentManager.findFragmentByTag("retro") as RetroFragment
        val keys = mutableListOf<Pair<Int, Int>>()
        waitFor { retro.retroView }.setOnKeyListener { _, code, e -> keys += e.action to code; true }
        // The list is destructured in order, so right comes first. Each pad waits for a laid-out
        // child, because touch positions below scale with its size.
        val (right, left) = listOf(screen.binding.rightgamepad, screen.binding.leftgamepad).map { c -> waitFor { c.getChildAt(0)?.takeIf { it.width > 0 } } }
        val pad = TouchControllerID.GB
        fun View.touch(id: Int, action: Int, dx: Float = 0f) {
            // The control with this id is found among both pad layouts; the d-pad uses id 0.
            val c = (pad.a().controls + pad.c().controls).first { it.id == id }
            val m = 8 * resources.displayMetrics.density
            val side = minOf(width, height) - 2 * m
            // Positions are fractions of a square side inside an 8 dp margin. For example, on a
            // 200 px square at density 1, m is 8 and side is 184, so x 0.5 lands at 100 px; dx
            // moves the touch by that fraction of the control's radius.
            dispatchTouchEvent(MotionEvent.obtain(0, 0, action, m + (c.x + dx * c.radius) * side, m + c.y * side, 0))
        }

        right.touch(KeyEvent.KEYCODE_BUTTON_A, MotionEvent.ACTION_DOWN)
        right.touch(KeyEvent.KEYCODE_BUTTON_A, MotionEvent.ACTION_UP)
        // A touch 0.9 radius right of the d-pad centre must come out as DPAD_RIGHT.
        left.touch(0, MotionEvent.ACTION_DOWN, dx = 0.9f)
        left.touch(0, MotionEvent.ACTION_UP)
        settle()
        assertEquals(listOf(DOWN to KeyEvent.KEYCODE_BUTTON_A, UP to KeyEvent.KEYCODE_BUTTON_A,
            DOWN to KeyEvent.KEYCODE_DPAD_RIGHT, UP to KeyEvent.KEYCODE_DPAD_RIGHT), keys)

        // Triple tap on the d-pad (pads up for over the 500 ms gesture window): tilt drives it, with a haptic pulse.
        Thread.sleep(600)
        // Three down-and-up pairs; success is shown by the VIRTUAL_KEY haptic on the screen's root
        // view.
        repeat(3) { left.touch(0, MotionEvent.ACTION_DOWN); left.touch(0, MotionEvent.ACTION_UP) }
        waitFor { shadowOf(screen.binding.root).lastHapticFeedbackPerformed().takeIf { it == HapticFeedbackConstants.VIRTUAL_KEY } }
        // Keys are cleared so that only the keys produced by tilt are checked.
        keys.clear()
        // Each reading is a rotation about the y axis, written as x, y, z, w with y = sin(angle/2)
        // and w = cos(angle/2). It goes from 0 to -0.5 rad, and the wait below expects DPAD_LEFT
        // pressed.
        listOf(0.0, -0.5).forEach { angle ->
            val values = floatArrayOf(0f, sin(angle / 2).toFloat(), 0f, cos(angle / 2).toFloat())
            shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR)).setValues(values).build()
            )
            settle()
        }
        waitFor { keys.takeIf { DOWN to KeyEvent.KEYCODE_DPAD_LEFT in it } }

        // A long press on the menu key puts the pads back in place.
        right.touch(KeyEvent.KEYCODE_BUTTON_MODE, MotionEvent.ACTION_DOWN)
        // A press with no release must swap in a new controller view, so the wait compares
        // instances rather than content.
        waitFor { screen.binding.rightgamepad.getChildAt(0)?.takeIf { it !== right } }
        assertEquals(View.VISIBLE, screen.binding.rightgamepad.visibility)
    }

    /**
     * Shorthands for the key actions in the expected lists.
     */
    private companion object {
        const val DOWN = KeyEvent.ACTION_DOWN
        const val UP = KeyEvent.ACTION_UP
    }
}
