package com.game.boy.mobile.feature.input

import android.content.Intent
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import app.input.InputBindingStore
import com.game.boy.mobile.feature.game.playApp
import com.game.boy.mobile.feature.game.resetAppGlobals
import inputbinding.InputBindingUpdater
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInputDevice

/** J13: the binding screen asks for a key on the pad and stores it for the console key it names. */
@RunWith(RobolectricTestRunner::class)
class GamePadBindingTest {
    @After
    fun tearDown() = resetAppGlobals()

    @Test
    fun pressedPadKeyIsStoredForTheConsoleKey() {
        playApp()
        val pad = ShadowInputDevice.makeInputDeviceNamed("Pad 8BitDo")
        val intent = Intent().putExtra(InputBindingUpdater.REQUEST_DEVICE, pad)
            .putExtra(InputBindingUpdater.REQUEST_RETRO_KEY, KeyEvent.KEYCODE_BUTTON_A)
        val screen = Robolectric.buildActivity(GamePadBindingActivity::class.java, intent).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)

        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dialog.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BUTTON_X)) }
        assertEquals(KeyEvent.KEYCODE_BUTTON_A, GlobalContext.get().get<InputBindingStore>().getRetroKey(pad.descriptor, KeyEvent.KEYCODE_BUTTON_X))
        assertTrue(screen.isFinishing)
    }
}
