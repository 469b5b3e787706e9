package com.game.boy.mobile.store

import ads.answerProducts
import ads.product
import ads.purchase
import ads.purchaseManager
import androidx.recyclerview.widget.RecyclerView
import com.game.boy.R
import com.game.boy.idleMain
import com.game.boy.onlineApp
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J22, J26: plans of the store config are listed; a tap starts Play billing; owned plans are not sold again. */
@RunWith(RobolectricTestRunner::class)
class StorePurchaseTest {
    @After fun tearDown() = stopKoin()

    private val analytics get() = FirebaseAnalytics.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
    private fun flows() = analytics.events.filter { it.first == "vulcan_purchase_flow" }.map { it.second?.getString("status") }

    @Test
    fun tapOnAPlanStartsBillingAndOwnedPlansAreNotBoughtAgain() {
        val app = onlineApp()
        StoreActivity.start(app, false, true, "premium_icon", hashMapOf(), true, null)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(StoreActivity::class.java, intent).setup().get()
        idleMain()
        val pm = purchaseManager()
        pm.answerProducts(
            product("gba.game.emulator.metaverse.weekly1", "subs"),
            product("gba.game.emulator.metaverse.monthly1", "subs"),
            product("gba.game.emulator.metaverse.lifetime1", "inapp"),
        )
        val list = activity.findViewById<RecyclerView>(R.id.rcStore)
        assertEquals(3, list.adapter!!.itemCount)
        fun tap(row: Int): List<String?> {
            analytics.events.clear()
            list.measure(0, 0); list.layout(0, 0, 1080, 3000)
            list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            idleMain()
            return flows()
        }
        // An owned lifetime plan (set by the test) blocks any further purchase.
        pm.purchasesLiveData.value = listOf(purchase("gba.game.emulator.metaverse.lifetime1"))
        idleMain()
        assertEquals(emptyList<String>(), tap(1))
        // Without it the tap starts Play's billing flow, which under test reaches no store.
        pm.purchasesLiveData.value = emptyList()
        idleMain()
        assertEquals(listOf("launching_error"), tap(1))
        // A plan with a running subscription opens Play's subscriptions page instead.
        pm.productDetailsLiveData.value!!.first { it.skuDetails.productId.endsWith("weekly1") }.purchases =
            listOf(purchase("gba.game.emulator.metaverse.weekly1", autoRenewing = true))
        assertEquals(emptyList<String>(), tap(0))
        val manage = shadowOf(activity).nextStartedActivity
        assertEquals(
            "https://play.google.com/store/account/subscriptions?sku=gba.game.emulator.metaverse.weekly1&package=com.game.boy",
            manage.dataString,
        )
    }
}
