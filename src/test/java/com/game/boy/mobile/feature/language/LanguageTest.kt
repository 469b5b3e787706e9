package com.game.boy.mobile.feature.language

import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.*
import com.game.boy.R
import com.game.boy.idleMain
import com.game.boy.mobile.feature.*
import com.game.boy.onlineApp
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/** J30: the language picked on the first-run screen, then in Settings, is stored and applied. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private val deviceLocale = Locale.getDefault()

    @After
    fun tearDown() {
        Locale.setDefault(deviceLocale)
        clearAppPrefs()
    }

    @Test
    fun pickedLanguageIsStoredAndApplied() {
        onlineApp()
        val first = Robolectric.buildActivity(SelectLanguageActivity::class.java).setup().get()
        val nodes = composeNodes(first)
        nodes.first { it.text() == "Deutsch" }.click()
        nodes.first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }.click()
        assertTrue(first.isFinishing)
        assertEquals("de", appPrefs().getString("PREF_CURRENT_LANG"))
        assertEquals("de", Locale.getDefault().language)

        val (main, settings) = openSettings()
        val before = main.get()
        settings.tap(R.string.settings_key_language)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(null, 2, 2L) // Français
        idleMain()
        assertEquals("fr", appPrefs().getString("PREF_CURRENT_LANG"))
        assertNotSame(before, main.get())
        assertEquals("fr", main.get().resources.configuration.locales[0].language)
    }
}
