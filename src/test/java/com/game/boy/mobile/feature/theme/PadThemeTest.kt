/*
 * Checks that premium pad themes stay locked until paid. tapTheme builds the theme screen, lays
 * out its grid and clicks the row at the theme's ordinal. Before the purchase, that click opens
 * the store with lock_theme as its condition. After a lifetime product is owned, the same click
 * opens a preview of the theme, which has to show the theme background, both pads, the buttons and
 * the divider colour. Applying the theme closes the preview, stores the theme name in prefs and
 * updates the Settings summary. Purchases and prefs are reset after the test.
 */
package com.game.boy.mobile.feature.theme

import androidx.recyclerview.widget.RecyclerView
import app.theme.AppTheme
import com.game.boy.R
import com.game.boy.idleMain
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.mobile.feature.*
import com.game.boy.mobile.feature.theme.preview.PreviewThemeActivity
import com.game.boy.onlineApp
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import org.robolectric.annotation.Config
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J31: premium pad themes open the store for an unpaid user; a paid user previews and applies one. */
@RunWith(RobolectricTestRunner::class)
class PadThemeTest {
    /**
     * Clearing purchases and prefs keeps the owned product and the applied theme out of other
     * tests.
     */
    @After
    fun tearDown() {
        dropPurchases()
        clearAppPrefs()
    }

    private fun tapTheme(screen: Intent, theme: AppTheme): Intent {
        val activity = Robolectric.buildActivity(ThemeActivity::class.java, screen).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rvTheme)
        // The grid is measured and laid out by hand at 1080 by 4000 pixels so its rows are bound.
        // The row for a theme is then found at the theme's ordinal, which the test takes as its
        // place in the grid.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 4000)
        grid.findViewHolderForAdapterPosition(theme.ordinal)!!.itemView.performClick()
        idleMain()
        // Exactly one activity has to be started per tap, so the returned intent is what that tap
        // opened.
        return startedActivities().single()
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun premiumThemeLockedUntilPaidThenPreviewedAndApplied() {
        onlineApp()
        val (_, settings) = openSettings()
        settings.tap(R.string.pref_key_current_theme)
        val themeScreen = startedActivities().single()
        assertEquals(ThemeActivity::class.java.name, themeScreen.component?.className)

        val store = tapTheme(themeScreen, AppTheme.MIGHTY_RED)
        assertEquals(DsAtLaunchV4Activity::class.java.name, store.component?.className)
        assertEquals("lock_theme", store.getStringExtra("KEY_DS_CONDITION"))

        // Owning the lifetime product unlocks the theme, so the same screen intent now leads to
        // the preview.
        ownProduct("gba.game.emulator.metaverse.lifetime4")
        val preview = tapTheme(themeScreen, AppTheme.MIGHTY_RED)
        assertEquals("MIGHTY_RED", preview.getStringExtra("PREVIEW_THEME"))
        val previewScreen = Robolectric.buildActivity(PreviewThemeActivity::class.java, preview).setup().get()
        idleMain()
        // The theme behind, both pads and both buttons are in sight.
        assertNotNull(previewScreen.findViewById<View>(R.id.viewThemeBackground).background)
        val pads = listOf(R.id.leftgamepad, R.id.rightgamepad).map { previewScreen.findViewById<ViewGroup>(it).getChildAt(0) }
        assertTrue((pads + previewScreen.findViewById<View>(R.id.btnCancel)).all { it.inSight() })
        // The line between the pads shows in the theme's dark red at its strong alpha (0.6).
        val divider = previewScreen.findViewById<View>(R.id.horizontaldividier)
        // An alpha of 153 is 0.6 × 255. takeIf gives null when the divider is out of sight, so the
        // colour check also fails in that case.
        assertEquals(Color.argb(153, 0x82, 0x20, 0x20), (divider.background as ColorDrawable).color.takeIf { divider.inSight() })
        previewScreen.findViewById<View>(R.id.btnApply).tapShown()
        assertTrue(previewScreen.isFinishing)
        assertEquals("MIGHTY_RED", appPrefs().getString("PREF_CURRENT_THEME"))
        // The Settings fragment opened at the start has to show the new theme's name as its
        // summary.
        assertEquals(settings.getString(R.string.theme_mighty_red), settings.pref(R.string.pref_key_current_theme).summary)
    }
}
