/*
 * Checks the warning shown when the remote verify_param holds a CHECK_EVENT_POPUP_SECURITY event.
 * It appears once on the splash, even after the screen is stopped and resumed. It cannot be
 * cancelled and has no negative button. Its text keeps a contrast of at least 4.5 against its
 * card, and its positive button starts a VIEW intent. The fixed 360x640 dp screen gives the dialog
 * a known size to search.
 */
package app.base

import ads.RemoteConfigKeys
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.game.boy.mobile.pre_launch.SplashActivity
import com.game.boy.idleMain
import com.game.boy.onlineApp
import com.game.boy.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** J43: a failed integrity check (remote verify_param) shows the blocking warning that leads to the store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class IntegrityEventTest {
    /**
     * verify_param is set back to empty so later tests show no warning.
     */
    @After
    fun resetConfig() {
        RemoteConfigKeys.verifyParam.second = ""
    }

    @Test
    fun failedCheckShowsTheBlockingWarning() {
        RemoteConfigKeys.verifyParam.second =
            """{"type":"CHECK_EVENT_POPUP_SECURITY","title":"Modified app","message":"Install it from the store"}"""
        val screen = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = screen.get()
        onlineApp()
        // Leaving the app and coming back shows the warning once, not once more.
        screen.pause().stop().restart().start().resume()
        idleMain()
        // Counting dialogs that are still showing, rather than all dialogs ever shown, catches a
        // second warning stacked over the first.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })

        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Modified app", shadowOf(dialog).title)
        assertEquals("Install it from the store", shadowOf(dialog).message)
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)

        // Title, message and Update read clearly on the card.
        val card = ((dialog.window!!.decorView.background as InsetDrawable).drawable as GradientDrawable).color!!.defaultColor
        // The card colour comes from the window background, a GradientDrawable inside an
        // InsetDrawable. Each label is found by its text and must match exactly one view, whose
        // colour must reach a calculateContrast ratio of 4.5 against that card.
        for (text in listOf("Modified app", "Install it from the store", "Update")) {
            val view = ArrayList<View>().also { dialog.window!!.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single() as TextView
            assertTrue(text, ColorUtils.calculateContrast(view.currentTextColor, card) >= 4.5)
        }

        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        // The store button opens the store page.
        assertTrue(generateSequence { shadowOf(splash).nextStartedActivity }.any { it.action == Intent.ACTION_VIEW })
    }
}
