/*
 * Runs the app's first start under Robolectric for each onboarding version and checks where it
 * leads. pageThrough sets the onboarding version in remote config, builds the splash screen and
 * checks which onboarding screen it starts. It then builds that screen from the splash's own
 * intent, pages to the end and returns what finishing onboarding started. Each test asserts on
 * those intents: version 4 leads to the onboarding store alone, while versions 1 and 3 lead to
 * Main with a store after it. resetLockState runs after every test.
 */
package com.game.boy.mobile.feature.ob

import analytics.events.RemoteConfigKeys
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.game.overlay.resetLockState
import app.game.overlay.setRemoteConfig
import com.game.boy.R
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.ob.ob2.ds.DirectStoreOb2Activity
import com.game.boy.mobile.feature.ob.ob1.OnBoardActivity
import com.game.boy.mobile.feature.ob.ob3.OnBoardingV3Activity
import com.game.boy.mobile.feature.ob.ob4.OnBoardingV4Activity
import com.game.boy.mobile.feature.ob.ob4.ds.DsObV4Activity
import com.game.boy.mobile.feature.*
import com.game.boy.mobile.pre_launch.SplashActivity
import com.game.boy.tap
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J29: from the launcher, the first-run pager of each ob_version ends in the onboarding store (4, the default) or in Main with the store over it (1, 3). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class OnboardingTest {
    /**
     * JUnit runs this after each test, failed ones too, so state left by one version's run does
     * not reach the next.
     */
    @After
    fun reset() = resetLockState()

    /** A first start with [obVersion] opens [screen]; Back (ignored), then the shown Next on each of the three pages; the last one ends onboarding. */
    private fun pageThrough(obVersion: Int, screen: Class<out Activity>, nextId: Int): List<Intent> {
        // This is set before the splash is built, because the splash chooses the first screen by
        // this value.
        setRemoteConfig(RemoteConfigKeys.obVersion, obVersion)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val first = startedActivities().single()
        assertEquals(screen.name, first.component?.className)
        // Building the screen from the splash's intent keeps whatever extras the splash put on it.
        val ob = Robolectric.buildActivity(screen, first).setup().get()
        val next = ob.findViewById<View>(nextId)
        // Back on the first page has to change nothing: if it moved the pager or closed the
        // screen, the page index and isFinishing checks below would fail.
        @Suppress("DEPRECATION") ob.onBackPressed()
        // Two taps move the pager from page 0 to page 2, the third and last page.
        repeat(2) { tap(next) }
        assertEquals(2, ob.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        assertFalse(ob.isFinishing)
        // A third Next on the last page ends onboarding instead of paging.
        tap(next)
        assertTrue(ob.isFinishing)
        return startedActivities()
    }

    @Test
    fun threePagesBackDisabledThenReviewThenStore() {
        // Version 4 has to start exactly one screen, the store, and no Main under it.
        val store = pageThrough(4, OnBoardingV4Activity::class.java, R.id.btn_next).single()
        assertEquals(DirectStoreOb2Activity::class.java.name, store.component?.className)
        assertEquals("onboarding", store.getStringExtra("KEY_DS_CONDITION"))
        // Clearing here makes the count below see only the events logged while the store is built.
        Firebase.analytics.events.clear()
        val ds = Robolectric.buildActivity(DirectStoreOb2Activity::class.java, store).setup().get()
        // The first-open store is logged as opened at launch.
        assertEquals(1, Firebase.analytics.events.count { it.first == "vulcan_ds_at_launch" })
        // Closing the store leads into the library.
        tap(ds.findViewById(R.id.ivBack))
        assertEquals(listOf(MainActivity::class.java.name), startedActivities().map { it.component?.className })
    }

    @Test
    fun firstVersionOpensMainWithTheStoreOverIt() {
        val started = pageThrough(1, OnBoardActivity::class.java, R.id.btnNext)
        // The order matters: Main is started first and the store second, so the store's intent is
        // at index 1.
        assertEquals(listOf(MainActivity::class.java.name, DsObV4Activity::class.java.name), started.map { it.component?.className })
        assertEquals("onboarding", started[1].getStringExtra("KEY_DS_CONDITION"))
    }

    @Test
    fun thirdVersionOpensMainWithTheStoreOverIt() {
        val started = pageThrough(3, OnBoardingV3Activity::class.java, R.id.btn_next)
        // Version 3 matches version 1 in the screens it starts. Its store condition is not checked
        // here.
        assertEquals(listOf(MainActivity::class.java.name, DsObV4Activity::class.java.name), started.map { it.component?.className })
    }
}
