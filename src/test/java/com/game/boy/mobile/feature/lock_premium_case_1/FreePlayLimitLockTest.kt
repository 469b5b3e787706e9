/*
 * Covers the daily free-play limit. In a running GameActivity the overlay appears once the free
 * time runs out, and a LockFreeToPlayActivity is requested after the countdown. Opened directly
 * through LockHost, the lock ignores back, finishes with RESULT_BACK_TO_HOME from the home button,
 * and closes itself once the purchase manager reports a lifetime purchase. reset clears the lock
 * state and app globals so that remote config and purchases do not carry into later tests.
 */
package com.game.boy.mobile.feature.lock_premium_case_1

import android.app.Activity
import app.game.overlay.LockHost
import app.game.overlay.condition
import app.game.overlay.purchase
import app.game.overlay.purchaseManager
import app.game.overlay.tapLabel
import com.game.boy.idleMain
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.onlineApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.game.overlay.resetLockState
import org.junit.After
import analytics.events.RemoteConfigKeys
import android.os.Looper
import android.view.View
import app.game.overlay.setRemoteConfig
import com.game.boy.mobile.feature.game.GameActivity
import com.game.boy.mobile.feature.game.addGame
import com.game.boy.mobile.feature.game.playApp
import com.game.boy.mobile.feature.game.resetAppGlobals
import com.game.boy.mobile.feature.game.tapGameOnHome
import java.time.Duration
import org.robolectric.Robolectric
import org.junit.Test
import org.robolectric.annotation.Config
import com.game.boy.R
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J17: the daily free-play limit locks the game: go home, or buy (the lock closes on the purchase). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class FreePlayLimitLockTest {

    @After
    fun reset() {
        resetLockState()
        resetAppGlobals()
    }

    @Test
    fun playingPastTheDailyFreeTimeCountsDownThenLocks() {
        setRemoteConfig(RemoteConfigKeys.lockPremiumStyle, 1)
        // With 3000 ms of free time, idling 4 s passes the limit and shows the overlay, and a
        // further 11 s passes the countdown, so the lock activity has been requested by then.
        setRemoteConfig(RemoteConfigKeys.timeToFreePlay, 3_000L)
        val (_, intent) = tapGameOnHome(addGame(playApp()))
        val game = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(View.VISIBLE, game.lockOverlay.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(LockFreeToPlayActivity::class.java.name, shadowOf(game).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun dailyLimitLockGoesHomeOrClosesOnPurchase() {
        onlineApp()
        val host = LockHost()
        host.navigator.openFreeToPlayLock()
        val lock = host.open(LockFreeToPlayActivity::class.java)
        // Back is swallowed, so the lock stays open until one of its buttons is used.
        lock.onBackPressed()
        assertFalse(lock.isFinishing)
        lock.tapLabel(R.string.back_to_home)
        assertTrue(lock.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(lock).resultCode)
        assertTrue(shadowOf(lock).resultIntent.getBooleanExtra("RESULT_BACK_TO_HOME", false))

        host.navigator.openFreeToPlayLock()
        val buying = host.open(LockFreeToPlayActivity::class.java)
        buying.tapLabel(R.string.subs_unlock)
        val store = shadowOf(buying).nextStartedActivity
        assertEquals(DsAtLaunchV4Activity::class.java.name, store.component?.className)
        assertEquals("lock_time_limit_daily", store.condition())
        // Opening the store does not close the lock by itself; the lock closes only after the
        // purchase posted to purchasesLiveData is handled on the main looper.
        assertFalse(buying.isFinishing)
        purchaseManager().purchasesLiveData.value = listOf(purchase("gba.game.emulator.metaverse.lifetime1"))
        idleMain()
        assertTrue(buying.isFinishing)
    }
}
