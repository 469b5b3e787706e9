/*
 * Checks that a force_update remote value makes the app ask Play's in-app update for its flow. A
 * required update opens the immediate flow; an optional one opens the confirmation only when the
 * screen named by force_update_activity opens. Before each test the App's lazy update manager is
 * swapped for FakeAppUpdateManager with an update available. After each test both remote values go
 * back to their defaults.
 */
package app.base

import ads.RemoteConfigKeys
import analytics.Constants
import androidx.test.core.app.ApplicationProvider
import com.game.boy.App
import com.game.boy.idleMain
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.pre_launch.SplashActivity
import com.game.boy.onlineApp
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J41: a remote force_update asks Play for the update flow on the first screen, or on the screen force_update_activity names. */
@RunWith(RobolectricTestRunner::class)
class ForcedUpdateTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val play = FakeAppUpdateManager(app).apply { setUpdateAvailable(100) }

    /**
     * appUpdateManager is a Kotlin lazy delegate kept in the field appUpdateManager$delegate.
     * Setting that field to lazyOf(play) makes every later read return the fake, so it must happen
     * before any screen starts.
     */
    @Before
    fun usePlayFake() {
        // The app's update manager is Play's; the library's fake stands in for the store.
        BaseApplication::class.java.getDeclaredField("appUpdateManager\$delegate")
            .apply { isAccessible = true }.set(app, lazyOf(play))
    }

    @After
    fun resetConfig() {
        RemoteConfigKeys.forceUpdate.second = ""
        RemoteConfigKeys.forceUpdateActivity.second = Constants.anyActivity
    }

    private fun launch(activity: Class<out android.app.Activity>) {
        Robolectric.buildActivity(activity).setup()
        idleMain()
    }

    @Test
    fun requiredUpdateFetchedAfterStartOpensTheImmediateFlowOnTheOpenScreen() {
        // The splash opens with no force_update and so shows no flow. onlineApp then reloads the
        // config holding the required update, and the flow appears over the splash, which is still
        // open.
        launch(SplashActivity::class.java)
        assertFalse(play.isImmediateFlowVisible)
        RemoteConfigKeys.forceUpdate.second = """{"isForceUpdate":true,"isRequire":true,"type":"to","version":99}"""
        onlineApp()
        assertTrue(play.isImmediateFlowVisible)
    }

    @Test
    fun optionalUpdateWaitsForItsScreenAndInstallsOnceDownloaded() {
        RemoteConfigKeys.forceUpdate.second = """{"isForceUpdate":true,"type":"to","version":99}"""
        RemoteConfigKeys.forceUpdateActivity.second = "mainactivity"
        launch(SplashActivity::class.java)
        assertFalse(play.isConfirmationDialogVisible)
        launch(MainActivity::class.java)
        assertTrue(play.isConfirmationDialogVisible)
        play.userAcceptsUpdate()
        play.downloadStarts()
        play.downloadCompletes()
        idleMain()
        assertTrue(play.isInstallSplashScreenVisible)
    }
}
