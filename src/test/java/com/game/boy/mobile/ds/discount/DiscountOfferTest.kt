/*
 * Checks that backing out of the onboarding store leads to the discount offer, and that the offer
 * finishes by itself on the main looper's clock. The onboarding launch starts two activities from
 * the host, and the store is built from its own intent. The activity that the store's back button
 * starts carries the onboarding condition on to the offer.
 */
package com.game.boy.mobile.ds.discount

import ads.host
import ads.purchaseManager
import ads.remote
import ads.resetStore
import ads.storeApp
import analytics.events.RemoteConfigKeys
import analytics.events.ScreenType
import app.billing.support.DsLauncher
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.ob.ob4.ds.DsObV4Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J24: closing the onboarding store opens the discount offer, which closes itself after 5 minutes. */
@RunWith(RobolectricTestRunner::class)
class DiscountOfferTest {
    /**
     * Store state is reset after each test.
     */
    @After fun tearDown() = resetStore()

    @Test
    fun closingTheOnboardingStoreShowsAFiveMinuteOffer() {
        storeApp()
        remote(RemoteConfigKeys.showDSDiscount, true)
        val main = host()
        DsLauncher.launchForCondition(main, ScreenType.ONBOARDING, billingClientManager = purchaseManager())
        // Drains every intent the host started into a map keyed by class name. The sequence stops
        // at the first null, and two starts of one class would keep only the last.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.associateBy { it.component?.className }
        // Launching for onboarding starts the main screen as well as the store.
        assertEquals(setOf(MainActivity::class.java.name, DsObV4Activity::class.java.name), started.keys)
        val store = Robolectric.buildActivity(DsObV4Activity::class.java, started[DsObV4Activity::class.java.name]).setup().get()
        store.binding.ivBack.performClick()
        assertTrue(store.isFinishing)
        val offer = shadowOf(store).nextStartedActivity
        assertEquals(DSDiscountActivity::class.java.name, offer.component?.className)
        assertEquals("onboarding", offer.getStringExtra("KEY_DS_CONDITION"))

        val discount = Robolectric.buildActivity(DSDiscountActivity::class.java, offer).setup().get()
        // Advancing the clock by 4 minutes leaves the offer open, and a further 60 seconds (5
        // minutes in all) finishes it. The close therefore falls after 4 minutes and by 5 minutes
        // of looper time.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.MINUTES)
        assertFalse(discount.isFinishing)
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(discount.isFinishing)
    }
}
