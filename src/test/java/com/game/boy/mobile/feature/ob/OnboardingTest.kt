package com.game.boy.mobile.feature.ob

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.game.boy.R
import com.game.boy.idleMain
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.ob.ob2.ds.DirectStoreOb2Activity
import com.game.boy.mobile.feature.ob.ob4.OnBoardingV4Activity
import com.game.boy.mobile.feature.startedActivities
import com.game.boy.onlineApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J29: the first-run pager (ob_version 4, the default) ends in the onboarding store. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @Test
    fun threePagesBackDisabledThenReviewThenStore() {
        onlineApp()
        val ob = Robolectric.buildActivity(OnBoardingV4Activity::class.java).setup().get()
        val pager = ob.findViewById<ViewPager2>(R.id.viewPager)
        val next = ob.findViewById<View>(R.id.btn_next)
        @Suppress("DEPRECATION") ob.onBackPressed()
        repeat(2) { next.performClick(); idleMain() }
        assertEquals(2, pager.currentItem)
        assertFalse(ob.isFinishing)
        next.performClick()
        idleMain()
        assertTrue(ob.isFinishing)
        val store = startedActivities().single()
        assertEquals(DirectStoreOb2Activity::class.java.name, store.component?.className)
        assertEquals("onboarding", store.getStringExtra("KEY_DS_CONDITION"))
        // Closing the store leads into the library.
        val ds = Robolectric.buildActivity(DirectStoreOb2Activity::class.java, store).setup().get()
        ds.findViewById<View>(R.id.ivBack).performClick()
        idleMain()
        assertEquals(listOf(MainActivity::class.java.name), startedActivities().map { it.component?.className })
    }
}
