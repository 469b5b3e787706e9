/*
 * Drives the language choice from start to finish. The first-run SelectLanguageActivity, built
 * with remote config that shows a native ad, stores Deutsch and sets the default locale. The
 * Settings language dialog then switches to Français, and the main screen is recreated in that
 * locale. tearDown restores the device locale and clears stored preferences and lock state, so
 * later tests see neither.
 */
package com.game.boy.mobile.feature.language

import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.*
import com.game.boy.R
import com.game.boy.idleMain
import com.game.boy.mobile.feature.*
import com.game.boy.texts
import com.game.boy.waitUntil
import analytics.events.RemoteConfigKeys
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.graphics.ColorUtils
import app.game.overlay.resetLockState
import app.game.overlay.setRemoteConfig
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/** J30: the language picked on the first-run screen, then in Settings, is stored and applied. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class LanguageTest {
    /**
     * This is read when the class is instantiated, before any test changes the default, so
     * tearDown can put it back.
     */
    private val deviceLocale = Locale.getDefault()

    @After
    fun tearDown() {
        Locale.setDefault(deviceLocale)
        clearAppPrefs()
        resetLockState()
    }

    @Test
    fun pickedLanguageIsStoredAndApplied() {
        // J45: with banners off, the remote flag puts a native ad on the first-run screen.
        setRemoteConfig(RemoteConfigKeys.adsBannerConfig, """{"enableBannerAds":false}""")
        setRemoteConfig(RemoteConfigKeys.adsNativeConfig, """{"nativeAtSelectLanguage":true}""")
        val first = Robolectric.buildActivity(SelectLanguageActivity::class.java).setup().get()
        waitUntil("the native ad") { "Test Ad" in texts(first.window.decorView) }
        val nodes = composeNodes(first)
        // The title reads clearly on the dark bar.
        val title = mutableListOf<TextLayoutResult>().also { nodes.first { it.text() == "Language" }.config[SemanticsActions.GetTextLayoutResult].action!!(it) }
        // 4.5 is the minimum contrast ratio required between the title colour and the bar colour
        // given here, and the colour comes from the layout result that the semantics action
        // reports.
        assertTrue(ColorUtils.calculateContrast(title[0].layoutInput.style.color.toArgb(), 0xFF211F1F.toInt()) >= 4.5)
        nodes.first { it.text() == "Deutsch" }.click()
        // The confirm control is the first node with the Button role, tapped after Deutsch is
        // selected.
        nodes.first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }.click()
        assertTrue(first.isFinishing)
        assertEquals("de", appPrefs().getString("PREF_CURRENT_LANG"))
        assertEquals("de", Locale.getDefault().language)

        val (main, settings) = openSettings()
        val before = main.get()
        settings.tap(R.string.settings_key_language)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The same value, 2, is passed as both the list position and the row id.
        list.performItemClick(null, 2, 2L) // Français
        idleMain()
        assertEquals("fr", appPrefs().getString("PREF_CURRENT_LANG"))
        // Applying the language recreates MainActivity, so the handle returned by openSettings now
        // yields a different instance, and its configuration carries the new locale.
        assertNotSame(before, main.get())
        assertEquals("fr", main.get().resources.configuration.locales[0].language)
    }
}
