/*
 * Exercises LockRewardAdsActivity, the lock that lets a player watch a rewarded ad to keep
 * playing, and the rewarded ad shown before a game starts. openLock asks a LockHost's navigator
 * for the reward lock and builds the activity. assertRewarded checks the finish, RESULT_OK and the
 * RESULT_ON_REWARD_EARNED extra. Each test sets remote config, ad load failure or paid state
 * before it builds screens, and reset clears the lock state afterwards.
 */
package com.game.boy.mobile.feature.lock_free_service

import analytics.events.RemoteConfigKeys
import android.app.Activity
import android.app.Application
import android.view.View
import app.game.overlay.LockHost
import app.game.overlay.await
import app.game.overlay.condition
import app.game.overlay.idleFor
import app.game.overlay.resetLockState
import app.game.overlay.setPaid
import app.game.overlay.setRemoteConfig
import app.game.overlay.tapLabel
import app.gamelist.GameActions
import com.game.boy.idleMain
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.mobile.feature.game.GameActivity
import com.game.boy.mobile.feature.game.addGame
import com.game.boy.mobile.feature.game.playApp
import com.game.boy.mobile.feature.game.tapGameOnHome
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.onlineApp
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.library.db.entity.GameEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import com.game.boy.R
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J18: watch a rewarded ad to keep playing for the extra time (also before a game starts); upgrade or go home instead. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class RewardAdLockTest {

    @After
    fun reset() = resetLockState()

    /**
     * The lock is requested through the host's navigator first, and the named activity is built
     * after that.
     */
    private fun openLock(): LockRewardAdsActivity = LockHost().run {
        navigator.openRewardAdsLock()
        open(LockRewardAdsActivity::class.java)
    }

    private fun assertRewarded(lock: Activity) {
        assertTrue(lock.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(lock).resultCode)
        assertTrue(shadowOf(lock).resultIntent.getBooleanExtra("RESULT_ON_REWARD_EARNED", false))
    }

    @Test
    fun watchingTheAdEarnsTheReward() {
        onlineApp()
        val lock = openLock()
        lock.tapLabel(R.string.watch_ad_to_play)
        assertRewarded(lock)
    }

    @Test
    fun afterLimitAdsFailFailedLoadsTheRewardIsGranted() {
        // With limitAdsFail set to 1, a single failed load is enough. The first tap shows the
        // no-ads card, and once it hides, the next tap grants the reward without an ad.
        setRemoteConfig(RemoteConfigKeys.lockRewardConfig, """{"isEnable":true,"limitAdsFail":1,"freeTimeToPlay":120000,"extraTime":120000}""")
        MobileAds.failLoads = true
        val lock = openLock()
        lock.tapLabel(R.string.watch_ad_to_play)
        assertEquals(View.VISIBLE, lock.binding.cvNoAds.visibility)
        assertFalse(lock.isFinishing)
        // After 3000 ms of main-looper time the no-ads card is expected to be gone and the lock
        // still open.
        idleFor(3000)
        assertEquals(View.GONE, lock.binding.cvNoAds.visibility)
        lock.tapLabel(R.string.watch_ad_to_play)
        assertRewarded(lock)
    }

    @Test
    fun upgradeOpensTheStoreAndBackHomeAsksTheGameToClose() {
        onlineApp()
        val lock = openLock()
        lock.tapLabel(R.string.removeads_plain)
        val store = shadowOf(lock).nextStartedActivity
        assertEquals(DsAtLaunchV4Activity::class.java.name, store.component?.className)
        // The store receives the lock's condition, which is read back through condition().
        assertEquals("lock_reward_ad_break", store.condition())
        lock.tapLabel(R.string.back_to_home)
        assertTrue(lock.isFinishing)
        assertTrue(shadowOf(lock).resultIntent.getBooleanExtra("RESULT_BACK_TO_HOME", false))
    }

    @Test
    fun theRewardBuysTheExtraTimeBeforeTheNextLock() {
        setRemoteConfig(RemoteConfigKeys.lockPremiumStyle, 3)
        // freeTimeToPlay of 6000 ms plus the 10-second countdown makes 16 s, so idling 16.5 s
        // reaches the lock, and extraTime of 60000 ms sets the gap before the next one.
        setRemoteConfig(RemoteConfigKeys.lockRewardConfig, """{"isEnable":true,"freeTimeToPlay":6000,"extraTime":60000}""")
        val app = playApp()
        val play = Robolectric.buildActivity(GameActivity::class.java, tapGameOnHome(addGame(app)).second).setup()
        val game = play.get()
        // The free time, then the 10 s countdown, then the reward lock over the paused game.
        idleFor(16_500)
        val opened = shadowOf(game).nextStartedActivityForResult.intent
        play.pause()
        val lock = Robolectric.buildActivity(LockRewardAdsActivity::class.java, opened).setup().get()
        lock.tapLabel(R.string.watch_ad_to_play)
        assertRewarded(lock)
        // Handing the lock's result back to the game is what grants the extra time, and the pause
        // and resume around it mirror the lock covering the game.
        shadowOf(game).receiveResult(opened, Activity.RESULT_OK, shadowOf(lock).resultIntent)
        play.resume()
        // The next lock (its countdown first) comes after the extra time, not the free time.
        idleFor(59_000)
        assertEquals(View.GONE, game.lockOverlay.visibility)
        assertNull(shadowOf(game).nextStartedActivityForResult)
        // 59 s plus 2 s makes 61 s, past the 60 s of extra time, so the overlay shows now, while
        // at 59 s neither the overlay nor a lock request was present.
        idleFor(2_000)
        assertEquals(View.VISIBLE, game.lockOverlay.visibility)
    }

    @Test
    fun aRewardedAdPlaysBeforeTheGameForUnpaidUsersOnly() {
        val app = onlineApp()
        setRemoteConfig(RemoteConfigKeys.adsRewardConfig, """{"enableAdsWhenPlayGame":true}""")
        val db = GlobalContext.get().get<RetrogradeDatabase>()
        // The row is read back after the insert so that the entity passed to onStartGame is the
        // stored one.
        val game = runBlocking(Dispatchers.IO) {
            db.games().insert(GameEntity().apply { fileName = "reward.gba"; fileUri = "file:///reward.gba"; title = "reward"; systemId = "gba" })
            db.b0().g().first { it.title == "reward" }
        }
        val actions = GlobalContext.get().get<GameActions>()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        // Koin, and the GameActions in it, outlive each test's App: the App Koin holds is told of the resume too.
        Application::class.java.getDeclaredMethod("dispatchActivityResumed", Activity::class.java)
            .apply { isAccessible = true }.invoke(GlobalContext.get().get<Application>(), main)
        idleMain()
        val events = FirebaseAnalytics.getInstance(app).events
        // Clears the analytics events, starts the game, waits for a GameActivity start, and
        // reports whether a rewarded-ad impression was logged on the way.
        fun playAndAwaitGame(): Boolean {
            events.clear()
            actions.onStartGame(game)
            // generateSequence drains the started-activity queue until it is empty, skipping any
            // starts that come before the game's.
            await { generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className?.endsWith(".GameActivity") == true } }
            return events.any { it.first == "ad_rewarded_impr" }
        }
        assertTrue(playAndAwaitGame())
        // After setPaid, the same flow reaches the game without logging an impression.
        setPaid()
        assertFalse(playAndAwaitGame())
        // Tears down the main screen so that its lifecycle does not carry into later tests.
        screen.pause().stop().destroy()
    }
}
