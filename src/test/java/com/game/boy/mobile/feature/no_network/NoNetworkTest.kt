/*
 * Walks the offline path. On MainActivity the offline promotion dialog appears, and its detail
 * button opens QnAActivity with IS_OFFLINE. NoNetworkActivity2 then blocks back and shows the
 * restricted-internet texts until shadowed connectivity reports a validated internet network. At
 * that point it finishes, runs its close callback and opens the store with the offline_play_mode
 * condition. Its companion state, isOpen and onCloseCallback, outlives a single screen, so
 * tearDown resets both.
 */
package com.game.boy.mobile.feature.no_network

import app.network.NetworkMonitor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import org.robolectric.annotation.Config
import com.game.boy.R
import com.game.boy.idleMain
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.mobile.feature.dialog.PromoteOfflineModeDialog
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.qna.QnAActivity
import com.game.boy.mobile.feature.*
import com.game.boy.onlineApp
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** J39: offline, the library promotes offline play; the no-network screen blocks until the network is back. */
@RunWith(RobolectricTestRunner::class)
class NoNetworkTest {
    @After
    fun tearDown() {
        NoNetworkActivity2.isOpen = false
        NoNetworkActivity2.onCloseCallback = {}
    }

    /** Lets the connectivity debounce (300 ms) pass, until [done]. */
    private fun settle(done: () -> Boolean = { false }) =
        repeat(20) { if (it < 5 || !done()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun offlinePromotionAndBlockingScreenUntilOnline() {
        val app = onlineApp()
        // Koin outlives each test's App: watch this App's connectivity, as the app's own monitor does.
        GlobalContext.get().declare(NetworkMonitor(app), allowOverride = true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tag = PromoteOfflineModeDialog::class.java.simpleName
        // settle always runs at least 5 rounds of 100 ms, which is 500 ms of looper time and past
        // the 300 ms debounce. It then stops early once the dialog is found, and never runs more
        // than 20 rounds.
        settle { main.supportFragmentManager.findFragmentByTag(tag) != null }
        val promote = main.supportFragmentManager.findFragmentByTag(tag) as PromoteOfflineModeDialog
        promote.requireView().findViewById<View>(R.id.btnViewDetail).performClick()
        // single() requires that exactly one activity was started here.
        val guide = startedActivities().single()
        // The promotion closes as the guide opens.
        idleMain()
        assertNull(main.supportFragmentManager.findFragmentByTag(tag))
        assertEquals(QnAActivity::class.java.name, guide.component?.className)
        assertTrue(guide.getBooleanExtra("IS_OFFLINE", false))

        var closed = false
        NoNetworkActivity2.start(null, isNeedToShowDs = true) // no context: nothing opens, and a later call still does
        NoNetworkActivity2.start(app, isNeedToShowDs = true) { closed = true }
        val screen = Robolectric.buildActivity(NoNetworkActivity2::class.java, startedActivities().single()).setup().get()
        // With the default done, settle runs all 20 rounds, two seconds of looper time.
        settle()
        @Suppress("DEPRECATION") screen.onBackPressed()
        assertFalse(screen.isFinishing)
        // A text is kept only if inSight() holds; otherwise its entry becomes the string null and
        // the comparison fails.
        assertEquals(listOf(app.getString(R.string.internet_is_restricted), app.getString(R.string.lbl_home_internet_lost_desc)),
            listOf(R.id.tv_title, R.id.tv_sub_title).map { screen.findViewById<TextView>(it).takeIf { v -> v.inSight() }?.text.toString() })
        screen.findViewById<View>(R.id.btn_open_settings).tapShown()
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, startedActivities().single().action)

        // The network comes back.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // The capabilities hold both INTERNET and VALIDATED, are set on the active network, and
        // are passed to every registered callback so the app's monitor sees the change.
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, online) }
        settle { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertTrue(closed)
        // The screen was started with isNeedToShowDs set to true, and its closing is followed by
        // the store screen tagged offline_play_mode.
        val store = startedActivities().single()
        assertEquals(DsAtLaunchV4Activity::class.java.name, store.component?.className)
        assertEquals("offline_play_mode", store.getStringExtra("KEY_DS_CONDITION"))
    }
}
