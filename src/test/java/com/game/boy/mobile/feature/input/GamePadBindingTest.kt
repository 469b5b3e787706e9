package com.game.boy.mobile.feature.input

import android.hardware.input.InputManager
import android.view.InputDevice
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.retro.RetroFragment
import com.game.boy.R
import com.game.boy.shown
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J13: Settings lists a connected pad's console keys (the last one clear of the bottom bar); the binding dialog says which key the pad's next key press becomes, and that pad key acts as it in the game. */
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
        // Scrolled to its end, the list's last entry (Z, the last console key) stands clear of the bottom bar and its add button.
        val last = settings.preferenceScreen.run { getPreference(preferenceCount - 1) }
        assertEquals(app.getString(R.string.settings_bind_pad_key, "Z", pad.name), last.title)
        settings.scrollToPreference(last)
        val row = control(settings.listView, last.title.toString())
        fun View.windowY() = IntArray(2).also(::getLocationInWindow)[1]
        assertTrue(row.windowY() + row.height <= main.get().findViewById<View>(R.id.fab_main).windowY())
        row.performClick()
        val screen = Robolectric.buildActivity(GamePadBindingActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<TextView>(android.R.id.message)!!
        assertEquals("Press the key on your pad to use as Z", message.text.toString().takeIf { message.shown() })
        fun padKey(action: Int) = KeyEvent(0, 0, action, KeyEvent.KEYCODE_BUTTON_X, 0, 0, pad.id, 0, 0, InputDevice.SOURCE_GAMEPAD).also { shadowOf(it).setDevice(pad) }
        // A key from another device (here the keyboard) is not taken for the pad's.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dialog.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BUTTON_Y)) }
        assertFalse(screen.isFinishing)
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dialog.dispatchKeyEvent(padKey(it)) }
        assertTrue(screen.isFinishing)

        val play = Robolectric.buildActivity(GameActivity::class.java, tapGameOnHome(game).second).setup().get()
        val keys = mutableListOf<Int>()
        waitFor { (play.supportFragmentManager.findFragmentByTag("retro") as RetroFragment).retroView }.setOnKeyListener { _, code, _ -> keys += code; true }
        play.window.decorView.dispatchKeyEvent(padKey(KeyEvent.ACTION_DOWN))
        assertEquals(listOf(KeyEvent.KEYCODE_BUTTON_Z), keys)
    }
}
