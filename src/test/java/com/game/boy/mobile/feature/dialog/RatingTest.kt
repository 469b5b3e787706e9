package com.game.boy.mobile.feature.dialog

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import com.game.boy.R
import com.game.boy.idleMain
import com.game.boy.mobile.feature.*
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.onlineApp
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J33: 4+ stars call back for the store review; fewer ask for feedback, record the rating and hide "rate". */
@RunWith(RobolectricTestRunner::class)
class RatingTest {
    @After
    fun tearDown() { clearAppPrefs() }

    private fun show(main: MainActivity, onRated: () -> Unit, onDismiss: () -> Unit): View {
        val dialog = RatingDialog(onRated, onDismiss)
        dialog.show(main.supportFragmentManager, "rating")
        idleMain()
        return dialog.requireView()
    }

    @Test
    fun highRatingCallsBackLowRatingLeavesFeedback() {
        onlineApp()
        val (main, settings) = openSettings()
        settings.tap(R.string.settings_key_rate_app)
        assertEquals("market://details?id=${main.get().packageName}", startedActivities().single().data.toString())

        var rated = 0
        var dismissed = 0
        show(main.get(), { rated++ }, { dismissed++ }).findViewById<RatingBar>(R.id.ratingBar).rating = 5f
        assertEquals(1, rated)

        val view = show(main.get(), { rated++ }, { dismissed++ })
        val bar = view.findViewById<RatingBar>(R.id.ratingBar)
        bar.rating = 2f
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) // the user picks 3
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.etRating).visibility)
        view.findViewById<EditText>(R.id.etRating).setText("Too many ads")
        view.findViewById<View>(R.id.btnSend).performClick()
        view.findViewById<View>(R.id.btnOk).performClick()
        idleMain()
        assertEquals(1 to 1, rated to dismissed)

        val (_, later) = openSettings()
        assertFalse(later.pref(R.string.settings_key_rate_app).isVisible)
    }
}
