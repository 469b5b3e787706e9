package com.game.boy.mobile.feature.ob

import android.app.Activity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.game.boy.R
import com.game.boy.idleMain
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.ob.ob2.ds.DirectStoreOb2Activity
import com.game.boy.mobile.feature.ob.ob1.OnBoardActivity
import com.game.boy.mobile.feature.ob.ob4.OnBoardingV4Activity
import com.game.boy.mobile.feature.ob.ob4.ds.DsObV4Activity
import com.game.boy.mobile.feature.*
import com.game.boy.onlineApp
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J29: the first-run pager ends in the onboarding store (ob_version 4, the default) or in Main with the store over it (1). */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /** Back (ignored), then Next on each of the three pages; the last one ends onboarding. */
    private fun pageThrough(screen: Class<out Activity>, nextId: Int) {
        val ob = Robolectric.buildActivity(screen).setup().get()
        val next = ob.findViewById<View>(nextId)
        @Suppress("DEPRECATION") ob.onBackPressed()
        repeat(2) { next.performClick(); idleMain() }
        assertEquals(2, ob.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        assertFalse(ob.isFinishing)
        next.performClick()
        idleMain()
        assertTrue(ob.isFinishing)
    }

    @Test
    fun threePagesBackDisabledThenReviewThenStore() {
        onlineApp()
        pageThrough(OnBoardingV4Activity::class.java, R.id.btn_next)
        val store = startedActivities().single()
        assertEquals(DirectStoreOb2Activity::class.java.name, store.component?.className)
        assertEquals("onboarding", store.getStringExtra("KEY_DS_CONDITION"))
        // Closing the store leads into the library.
        val ds = Robolectric.buildActivity(DirectStoreOb2Activity::class.java, store).setup().get()
        ds.findViewById<View>(R.id.ivBack).performClick()
        idleMain()
        assertEquals(listOf(MainActivity::class.java.name), startedActivities().map { it.component?.className })
    }

    @Test
    fun firstVersionOpensMainWithTheStoreOverIt() {
        onlineApp()
        pageThrough(OnBoardActivity::class.java, R.id.btnNext)
        val started = startedActivities()
        assertEquals(listOf(MainActivity::class.java.name, DsObV4Activity::class.java.name), started.map { it.component?.className })
        assertEquals("onboarding", started[1].getStringExtra("KEY_DS_CONDITION"))
    }
}
