/*
 * Drives the remove-ads store from its launcher through to a completed purchase under Robolectric.
 * Remote config defines one RemoveAds store holding the lifetime4 item, and the feature flag is
 * switched on. Three launches from the host screen then check that the store opens only on
 * alternate calls, and that the skipped call reports a close instead. The first launch's intent
 * builds the store, whose OK button starts a billing flow. The purchase reported afterwards must
 * finish the store, record the product, grant entitlement and hide the main screen's remove-ads
 * view.
 */
package com.game.boy.mobile.ds

import ads.ID
import ads.answerProducts
import ads.billingFlows
import ads.clearEvents
import ads.host
import ads.product
import ads.purchase
import ads.purchaseManager
import ads.remote
import ads.resetStore
import ads.reportPurchase
import com.game.boy.shown
import ads.storeApp
import analytics.events.FlagStore
import analytics.events.RemoteConfigKeys
import analytics.events.ScreenType
import app.billing.support.DsLauncher
import app.billing.support.PurchaseHelper
import app.game.overlay.idleFor
import app.game.overlay.tap
import org.junit.After
import preferences.DefaultSettingsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J23: in a free country the remove-ads store shows every other time; buying lifetime4 removes the ads. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class RemoveAdsTest {
    /**
     * The flag is switched on inside the test, so it is switched off here along with the store
     * state; otherwise later tests would start with it on.
     */
    @After fun tearDown() { FlagStore.setEnabled(false); resetStore() }

    @Test
    fun removeAdsStoreShowsEveryOtherTimeAndPurchaseEndsTheAds() {
        storeApp()
        remote(RemoteConfigKeys.storeConfig, """[{"name":"RemoveAds","items":["${ID}lifetime4"],"type":"remove_ads"}]""")
        remote(RemoteConfigKeys.itemStoreConfig, """[{"item":"${ID}lifetime4","title":"Lifetime","format":"","type":"inapp","isPromoted":true}]""")
        FlagStore.setEnabled(true)
        val main = host()
        var closed = 0
        // Every call passes the same host and arguments, so any difference between calls comes
        // from the launcher itself. onDsClose counts the calls that end without showing a store.
        fun launch() = DsLauncher.launchRemoveAdsFlow(main, false, false, ScreenType.PREMIUM_BANNER, onDsClose = { closed++ })
        // Call 1 opens the store, call 2 opens nothing and closes once, and call 3 opens it again,
        // which gives the every-other pattern.
        launch()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DsAtLaunchRemoveAdsActivity::class.java.name, intent.component?.className)
        launch()
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(1, closed)
        launch()
        assertEquals(DsAtLaunchRemoveAdsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        // The store is built from the intent saved at the first launch, not from the third one.
        val activity = Robolectric.buildActivity(DsAtLaunchRemoveAdsActivity::class.java, intent).setup().get()
        val pm = purchaseManager()
        pm.answerProducts(product("lifetime4", "inapp"))
        // Events are cleared before the wait and the tap, so that billingFlows holds only the flow
        // started by the tap.
        clearEvents()
        idleFor(100)
        assertTrue(activity.binding.btnOk.shown())
        activity.binding.btnOk.tap()
        assertEquals(listOf("launching_error"), billingFlows())
        // Tapping OK on its own grants nothing, and the main screen still offers remove-ads until
        // the purchase is reported.
        assertFalse(PurchaseHelper.isEntitled(pm))
        assertTrue(main.binding.viewRemoveAds.shown())
        // Play reports the remove-ads purchase (made by the test): the store closes with a lease, the ads and the main
        // screen's remove-ads icon end, no subscription is made.
        pm.reportPurchase(purchase("lifetime4"))
        assertTrue(activity.isFinishing)
        // The saved purchased-product string must contain the product id.
        assertTrue("lifetime4" in DefaultSettingsRepository(activity).getString("PREF_PRODUCT_PURCHASED"))
        assertTrue(PurchaseHelper.isEntitled(pm))
        // lifetime4 was answered as an inapp product, so entitlement comes without isSubscribed
        // turning true.
        assertFalse(pm.isSubscribed())
        assertFalse(main.binding.viewRemoveAds.shown())
    }
}
