package com.game.boy

import ads.PurchaseStore
import android.os.Looper
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.ob.ob4.OnBoardingV4Activity
import com.game.boy.mobile.pre_launch.SplashActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    private fun nextFromSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    /** J42: remote config is applied at start, first_open is logged once, and the splash moves on. */
    @Test
    fun remoteConfigReleasesSplashToOnboardingThenMain() {
        val app = ApplicationProvider.getApplicationContext<App>()
        shadowOf(Looper.getMainLooper()).idle()
        val store = PurchaseStore(app)
        assertTrue(store.isRemoteConfigLoaded)
        assertTrue(store.getValue("LOG_FIRST_OPEN", false))
        // First run: onboarding by ob_version (4 by default); the next start goes to the main screen.
        assertEquals(OnBoardingV4Activity::class.java.name, nextFromSplash())
        assertEquals(MainActivity::class.java.name, nextFromSplash())
    }
}
