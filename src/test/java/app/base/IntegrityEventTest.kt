package app.base

import ads.RemoteConfigKeys
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import com.game.boy.idleMain
import com.game.boy.mobile.pre_launch.SplashActivity
import com.game.boy.onlineApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** J43: a failed integrity check (remote verify_param) shows the blocking warning that leads to the store. */
@RunWith(RobolectricTestRunner::class)
class IntegrityEventTest {
    @After
    fun resetConfig() {
        RemoteConfigKeys.verifyParam.second = ""
    }

    @Test
    fun failedCheckShowsTheBlockingWarning() {
        RemoteConfigKeys.verifyParam.second =
            """{"type":"CHECK_EVENT_POPUP_SECURITY","title":"Modified app","message":"Install it from the store"}"""
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        onlineApp()

        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Modified app", shadowOf(dialog).title)
        assertEquals("Install it from the store", shadowOf(dialog).message)
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMain()
        // The store button opens the store page.
        assertTrue(generateSequence { shadowOf(splash).nextStartedActivity }.any { it.action == Intent.ACTION_VIEW })
    }
}
