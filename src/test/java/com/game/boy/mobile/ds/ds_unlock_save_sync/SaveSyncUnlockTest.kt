/*
 * Follows a save-sync switch turned on with no sync plan behind it: the switch is undone and a
 * store opens with the sync_game condition. Remote config gives that store one yearly subscription
 * item. After the product answer and a tap on Next, the reported auto-renewing purchase must
 * finish the store and leave the settings switch on. The entitlement that PurchaseHelper checks
 * must stay off throughout.
 */
package com.game.boy.mobile.ds.ds_unlock_save_sync

import ads.ID
import ads.answerProducts
import ads.billingFlows
import ads.clearEvents
import ads.product
import ads.purchase
import ads.purchaseManager
import ads.remote
import ads.resetStore
import ads.reportPurchase
import com.game.boy.shown
import ads.storeApp
import analytics.events.RemoteConfigKeys
import app.billing.support.PurchaseHelper
import app.game.overlay.idleFor
import app.game.overlay.tap
import com.game.boy.idleMain
import com.game.boy.mobile.feature.setttings.save_sync.SaveSyncActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J25: turning save sync on without a sync plan opens its store; buying the plan turns the switch back on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class SaveSyncUnlockTest {
    @After fun tearDown() = resetStore()

    @Test
    fun syncPurchaseUnlocksTheSwitch() {
        storeApp()
        remote(RemoteConfigKeys.storeConfig, """[{"name":"Sync","items":["${ID}sync_yearly"],"type":"sync"}]""")
        remote(RemoteConfigKeys.itemStoreConfig, """[{"item":"${ID}sync_yearly","title":"Yearly","format":"","type":"subs","isPromoted":true}]""")
        val settings = Robolectric.buildActivity(SaveSyncActivity::class.java).setup().get()
        // The switch is set as a user's toggle would set it; idleMain lets the screen react, after
        // which the switch is off again.
        settings.binding.smSync.isChecked = true
        idleMain()
        assertFalse(settings.binding.smSync.isChecked)
        val intent = shadowOf(settings).nextStartedActivity
        // The condition extra tells the store which case opened it.
        assertEquals("sync_game", intent.getStringExtra("KEY_DS_CONDITION"))

        val store = Robolectric.buildActivity(DsSaveSyncActivity::class.java, intent).setup().get()
        val pm = purchaseManager()
        pm.answerProducts(product("sync_yearly", "subs"))
        // Events are cleared so that billingFlows reflects only the Next tap.
        clearEvents()
        idleFor(100)
        assertTrue(store.binding.btnNext.shown())
        store.binding.btnNext.tap()
        assertEquals(listOf("launching_error"), billingFlows())
        // Play reports the sync subscription (made by the test): the store closes and the switch is on; sync alone is bought.
        pm.reportPurchase(purchase("sync_yearly", autoRenewing = true))
        assertTrue(store.isFinishing)
        // The settings screen built at the start sees the purchase without being rebuilt.
        assertTrue(settings.binding.smSync.isChecked)
        // Unlike lifetime4 in the remove-ads journey, the sync subscription grants no
        // PurchaseHelper entitlement.
        assertFalse(PurchaseHelper.isEntitled(pm))
    }
}
