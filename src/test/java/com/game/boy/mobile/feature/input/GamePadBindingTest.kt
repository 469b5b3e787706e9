package com.game.boy.mobile.feature.input

import android.hardware.input.InputManager
import android.view.InputDevice
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import app.retro.RetroFragment
import com.game.boy.R
import com.game.boy.mobile.feature.game.GameActivity
import com.game.boy.mobile.feature.game.addGame
import com.game.boy.mobile.feature.game.control
import com.game.boy.mobile.feature.game.playApp
import com.game.boy.mobile.feature.game.resetAppGlobals
import com.game.boy.mobile.feature.game.tapGameOnHome
import com.game.boy.mobile.feature.game.waitFor
import com.game.boy.mobile.feature.openSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J13: Settings lists a connected pad's console keys; the key pressed on the pad for one acts as it in the game. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class GamePadBindingTest {
    @After
    fun tearDown() = resetAppGlobals()

    @Test
    fun padKeyBoundInSettingsActsAsTheConsoleKeyInTheGame() {
        val app = playApp()
        val pad = InputDevice.Builder().setId(7).setName("Pad 8BitDo").setDescriptor("pad-8bitdo").setSources(InputDevice.SOURCE_GAMEPAD).build()
        shadowOf(app.getSystemService(InputManager::class.java)).addInputDevice(pad)
        val game = addGame(app)

        val (main, settings) = openSettings()
        val label = app.getString(R.string.settings_bind_pad_key, "A", pad.name)
        settings.scrollToPreference((0 until settings.preferenceScreen.preferenceCount).map(settings.preferenceScreen::getPreference).first { it.title == label })
        control(settings.listView, label).performClick()
        val screen = Robolectric.buildActivity(GamePadBindingActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dialog.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BUTTON_X)) }
        assertTrue(screen.isFinishing)

        val play = Robolectric.buildActivity(GameActivity::class.java, tapGameOnHome(game).second).setup().get()
        val keys = mutableListOf<Int>()
        waitFor { (play.supportFragmentManager.findFragmentByTag("retro") as RetroFragment).retroView }.setOnKeyListener { _, code, _ -> keys += code; true }
        val press = KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X, 0, 0, pad.id, 0, 0, InputDevice.SOURCE_GAMEPAD)
        shadowOf(press).setDevice(pad)
        play.window.decorView.dispatchKeyEvent(press)
        assertEquals(listOf(KeyEvent.KEYCODE_BUTTON_A), keys)
    }
}
