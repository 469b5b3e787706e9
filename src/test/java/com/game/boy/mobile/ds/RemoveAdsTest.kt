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
import ads.storeApp
import analytics.events.FlagStore
import analytics.events.RemoteConfigKeys
import analytics.events.ScreenType
import app.billing.support.DsLauncher
import app.billing.support.PurchaseHelper
import app.game.overlay.tap
import com.game.boy.idleMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J23: in a free country the remove-ads store shows every other time; buying lifetime4 removes the ads. */
@RunWith(RobolectricTestRunner::class)
class RemoveAdsTest {
    @After fun tearDown() { FlagStore.setEnabled(false); resetStore() }

    @Test
    fun removeAdsStoreShowsEveryOtherTimeAndPurchaseEndsTheAds() {
        storeApp()
        remote(RemoteConfigKeys.storeConfig, """[{"name":"RemoveAds","items":["${ID}lifetime4"],"type":"remove_ads"}]""")
        remote(RemoteConfigKeys.itemStoreConfig, """[{"item":"${ID}lifetime4","title":"Lifetime","format":"","type":"inapp","isPromoted":true}]""")
        FlagStore.setEnabled(true)
        val main = host()
        var closed = 0
        fun launch() = DsLauncher.launchRemoveAdsFlow(main, false, false, ScreenType.PREMIUM_BANNER, onDsClose = { closed++ })
        launch()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DsAtLaunchRemoveAdsActivity::class.java.name, intent.component?.className)
        launch()
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(1, closed)
        launch()
        assertEquals(DsAtLaunchRemoveAdsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        val activity = Robolectric.buildActivity(DsAtLaunchRemoveAdsActivity::class.java, intent).setup().get()
        val pm = purchaseManager()
        pm.answerProducts(product("lifetime4", "inapp"))
        clearEvents()
        activity.binding.btnOk.tap()
        assertEquals(listOf("launching_error"), billingFlows())
        assertFalse(PurchaseHelper.isEntitled(pm))
        // Play reports the remove-ads purchase (made by the test): the store closes, the user is entitled.
        pm.subPurchasesLiveData.value = listOf(purchase("lifetime4"))
        idleMain()
        assertTrue(activity.isFinishing)
        assertTrue(PurchaseHelper.isEntitled(pm))
    }
}
