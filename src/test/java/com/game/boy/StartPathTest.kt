package com.game.boy

import ads.EventBus
import ads.PurchaseStore
import ads.StateEvent
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.ob.ob4.OnBoardingV4Activity
import com.game.boy.mobile.pre_launch.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J42, J29, J30: the program starts, loads its remote config and opens the first-run path, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    private fun launchSplash(): Set<String?> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleMain()
        return generateSequence { shadowOf(splash).nextStartedActivity }.map { it.component?.className }.toSet()
    }

    @Test
    fun twoConfigEventsOpenTheNextScreenOnce() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        repeat(2) { EventBus.post(StateEvent(false, false)) }
        idleMain()
        assertEquals(1, generateSequence { shadowOf(splash).nextStartedActivity }.count())
    }

    @Test
    fun firstStartOpensOnboardingThenTheMainScreen() {
        val app = onlineApp()
        assertTrue(PurchaseStore(app).isRemoteConfigLoaded)

        assertEquals(setOf(OnBoardingV4Activity::class.java.name), launchSplash())
        // Later starts: the main screen, with the at-launch store over it for an unpaid user.
        assertEquals(setOf(MainActivity::class.java.name, DsAtLaunchV4Activity::class.java.name), launchSplash())
    }
}
