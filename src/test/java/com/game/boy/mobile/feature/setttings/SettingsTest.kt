/*
 * Checks four Settings entries, each on a fresh online app with the Settings tab open. Support has
 * to open a mail chooser whose message carries the app's version. FAQ and the problem report
 * screen have to send support chat requests with fixed tags. Privacy and terms have to open
 * browser choosers and show a dialog. The about section shows the version, hides the hidden
 * option, and an export of saves shows an interstitial ad. Freshchat's recorded requests are
 * cleared after each test.
 */
package com.game.boy.mobile.feature.setttings

import ads.AdsManager
import android.content.Intent
import com.game.boy.idleMain
import org.koin.core.context.GlobalContext
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import android.view.View
import android.widget.TextView
import com.freshchat.consumer.sdk.*
import com.game.boy.mobile.feature.problem_report.ProblemReportActivity
import org.robolectric.Robolectric
import com.game.boy.R
import com.game.boy.mobile.feature.*
import com.game.boy.onlineApp
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J34, J35, J37, J38: the Settings tab's support, FAQ, legal and about entries. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @After
    fun tearDown() {
        // The tests read the last recorded request, so this clear keeps them from seeing a
        // previous test's requests.
        Freshchat.requests.clear()
    }

    @Test
    fun supportOpensMailChooserWithDeviceInfo() {
        onlineApp()
        val (_, settings) = openSettings()
        settings.tap(R.string.settings_key_support)
        // The chooser is the last activity started by the tap.
        val chooser = startedActivities().last()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the mail intent in EXTRA_INTENT, so the mail is read from there.
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("support@studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        // The body has to include the app's version line, which is part of the device info sent to
        // support.
        assertTrue("Version: 9.1.6" in mail.getStringExtra(Intent.EXTRA_TEXT)!!)
    }

    @Test
    fun faqAndProblemReportReachSupportChat() {
        onlineApp()
        val (_, settings) = openSettings()
        settings.tap(R.string.settings_key_faq)
        val faq = Freshchat.requests.filterIsInstance<FaqOptions>().last()
        // The FAQ request carries two FAQ tags and one contact-us tag. The contact-us tag is also
        // the one the problem report uses below.
        assertEquals(listOf("game_faq", "general"), faq.tags)
        assertEquals(listOf("game_emulator"), faq.contactUsTags)
        assertEquals(settings.requireContext().packageName, Freshchat.getInstance(settings.requireContext()).userProperties["app_name"])

        val report = Robolectric.buildActivity(ProblemReportActivity::class.java).setup().get()
        // The report screen's description names the console the app emulates.
        assertTrue("Game Boy Advance" in report.findViewById<TextView>(R.id.tvDescriptionReport).text)
        report.findViewById<View>(R.id.btnReport).performClick()
        assertEquals(listOf("game_emulator"), Freshchat.requests.filterIsInstance<ConversationOptions>().last().tags)
    }

    @Test
    fun privacyAndTermsOpenBrowserChooserAndNotice() {
        onlineApp()
        val (_, settings) = openSettings()
        settings.tap(R.string.settings_key_privacy_policy)
        settings.tap(R.string.settings_key_terms_and_conditions)
        // Each started intent is a chooser that wraps a view intent, and privacy comes before
        // terms, as tapped.
        val links = startedActivities().map { it.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.data.toString() }
        assertEquals(listOf("http://studio.example/privacy-policy/", "http://studio.example/terms-of-use/"), links)
        // A dialog is also expected to be showing after the two taps.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun aboutShowsVersionHidesHiddenOptionAndExportShowsAnAd() {
        onlineApp()
        // The interstitial is loaded first, so the export later has an ad ready to show.
        GlobalContext.get().get<AdsManager>().loadInterstitialAd {} // an ad loaded earlier in the session
        idleMain()
        val (_, settings) = openSettings()
        assertEquals("Version 9.1.6", settings.pref(R.string.settings_key_version).title)
        assertFalse(settings.pref(R.string.pref_key_hidden_option).isVisible)
        assertTrue(settings.pref(R.string.settings_key_export_saves).isVisible)
        settings.tap(R.string.settings_key_export_saves)
        // Only the last two events are compared, so events logged before the export do not matter.
        assertEquals(listOf("ad_inter_impr", "ad_impression"), Firebase.analytics.events.takeLast(2).map { it.first }) // the impression, then its paid value
    }
}
