package com.game.boy.mobile.store

import ads.ID
import ads.answerProducts
import ads.billingFlows
import ads.clearEvents
import ads.product
import ads.purchase
import ads.purchaseManager
import ads.resetStore
import ads.storeApp
import androidx.recyclerview.widget.RecyclerView
import com.game.boy.R
import com.game.boy.idleMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J22: the store lists the plans of its config; a tap starts Play billing; owned plans are not sold again. */
@RunWith(RobolectricTestRunner::class)
class StorePurchaseTest {
    @After fun tearDown() = resetStore()

    @Test
    fun tapOnAPlanStartsBillingAndOwnedPlansAreNotBoughtAgain() {
        val app = storeApp()
        StoreActivity.start(app, false, true, "premium_icon", hashMapOf(), true, null)
        val activity = Robolectric.buildActivity(StoreActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pm = purchaseManager()
        pm.answerProducts(product("weekly1", "subs"), product("monthly1", "subs"), product("lifetime1", "inapp"))
        val list = activity.findViewById<RecyclerView>(R.id.rcStore)
        assertEquals(3, list.adapter!!.itemCount)
        fun tap(row: Int): List<String?> {
            clearEvents()
            list.measure(0, 0); list.layout(0, 0, 1080, 3000)
            list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            idleMain()
            return billingFlows()
        }
        // An owned lifetime plan (set by the test) blocks any further purchase.
        pm.purchasesLiveData.value = listOf(purchase("lifetime1"))
        idleMain()
        assertEquals(emptyList<String>(), tap(2))
        // Without it the tap starts Play's billing flow, which here reaches no store.
        pm.purchasesLiveData.value = emptyList()
        idleMain()
        assertEquals(listOf("launching_error"), tap(2))
        // A plan with a running subscription opens Play's subscriptions page instead.
        pm.productDetailsLiveData.value!!.first { it.skuDetails.productId == ID + "weekly1" }.purchases =
            listOf(purchase("weekly1", autoRenewing = true))
        assertEquals(emptyList<String>(), tap(0))
        assertEquals(
            "https://play.google.com/store/account/subscriptions?sku=${ID}weekly1&package=com.game.boy",
            shadowOf(activity).nextStartedActivity.dataString,
        )
    }
}
