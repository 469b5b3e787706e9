/*
 * Opens the rating dialog from the Settings rate entry twice. Five stars must start a single
 * market intent for the app's own package. Three stars instead need feedback sent and confirmed
 * through controls that are in sight; that path starts nothing and leaves the rate entry hidden in
 * a newly opened Settings screen.
 */
package com.game.boy.mobile.feature.dialog

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import com.game.boy.R
import com.game.boy.dialogView
import com.game.boy.idleMain
import com.game.boy.mobile.feature.*
import com.game.boy.onlineApp
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J33: Settings → rate opens the rating; 4+ stars open the store page, fewer ask for feedback, record the rating and hide "rate". */
@RunWith(RobolectricTestRunner::class)
class RatingTest {
    /**
     * The recorded rating is kept in the app preferences, so they are emptied for later tests.
     */
    @After
    fun tearDown() { clearAppPrefs() }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun highRatingOpensStorePageLowRatingLeavesFeedback() {
        onlineApp()
        val (main, settings) = openSettings()
        fun rate(): View {
            settings.tap(R.string.settings_key_rate_app)
            // The dialog is found by its class's simple name, and the assertion fails here if it
            // is not shown.
            return dialogView(main.get(), RatingDialog::class.java.simpleName)!!
        }
        val first = rate().findViewById<RatingBar>(R.id.ratingBar)
        assertTrue(first.inSight())
        first.rating = 5f
        // startedActivities drains the queue, so single means exactly one start since the last
        // drain.
        assertEquals("market://details?id=${main.get().packageName}", startedActivities().single().data.toString())

        val view = rate()
        val bar = view.findViewById<RatingBar>(R.id.ratingBar)
        bar.rating = 2f
        // From 2 stars, one right-key step gives the 3 stars that the dialog then acts on.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) // the user picks 3
        idleMain()
        view.findViewById<EditText>(R.id.etRating).setText("Too many ads")
        view.findViewById<View>(R.id.btnSend).tapShown()
        view.findViewById<View>(R.id.btnOk).tapShown()
        assertNull(dialogView(main.get(), RatingDialog::class.java.simpleName))
        // Nothing has started since the first check, so the low rating opens no store page.
        assertTrue(startedActivities().isEmpty())

        val (_, later) = openSettings()
        assertFalse(later.pref(R.string.settings_key_rate_app).isVisible)
    }
}
