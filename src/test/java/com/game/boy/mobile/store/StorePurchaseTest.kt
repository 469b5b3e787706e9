package com.game.boy.mobile.store

import ads.ID
import ads.answerProducts
import ads.billingFlows
import ads.clearEvents
import ads.product
import ads.purchase
import ads.purchaseManager
import ads.remote
import ads.resetStore
import ads.laterStart
import ads.reportPurchase
import ads.selectedProducts
import com.game.boy.shown
import ads.host
import ads.storeApp
import analytics.events.RemoteConfigKeys
import analytics.events.ScreenType
import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import app.billing.support.DsLauncher
import app.game.overlay.idleFor
import app.game.overlay.tap
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.mobile.feature.ob.ob2.ds.DirectStoreOb2Activity
import com.game.boy.mobile.feature.ob.ob3.ds.DsObV3Activity
import com.game.boy.mobile.feature.ob.ob4.ds.DsObV4Activity
import com.game.boy.databinding.ItemZennoToOb2Binding
import preferences.DefaultSettingsRepository
import org.robolectric.annotation.Config
import androidx.recyclerview.widget.RecyclerView
import store.ActivityViewModel
import com.game.boy.R
import com.game.boy.idleMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J22: the store lists the plans of its config; a tap starts Play billing; owned plans are not sold again. The at-launch
 * and onboarding stores list the default entry's plans, readable (prices and the selected plan), and buy the promoted one;
 * Play's report closes them with a lease.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class StorePurchaseTest {
    @After fun tearDown() = resetStore()

    /** Play answers the built-in config's plans; [control] (shown) buys weekly1, which the item config promotes. */
    private fun buysThePromotedPlan(store: Activity, control: () -> View) {
        val pm = purchaseManager()
        pm.answerProducts(product("weekly1", "subs"), product("monthly1", "subs"), product("lifetime1", "inapp"))
        idleFor(100)
        val view = control()
        assertTrue(view.shown())
        clearEvents()
        view.tap()
        assertEquals(listOf("launching_error"), billingFlows())
        assertEquals(listOf("weekly1"), selectedProducts())
        pm.reportPurchase(purchase("weekly1", autoRenewing = true))
        assertTrue(store.isFinishing)
        assertTrue("weekly1" in DefaultSettingsRepository(store).getString("PREF_PRODUCT_PURCHASED"))
    }

    @Test
    fun atLaunchStoreShowsThePlansWithPricesAndABuyButton() {
        storeApp()
        val store = Robolectric.buildActivity(DsAtLaunchV4Activity::class.java, laterStart()[DsAtLaunchV4Activity::class.java.name]).setup().get()
        buysThePromotedPlan(store) {
            store.binding.run {
                assertEquals(listOf("4.99USD, no free trial", "4.99USD", "4.99USD"), listOf(tvTrial, tvMonthlyPrice, tvYearlyPrice).map { "${it.text}" })
                assertTrue(rlMonthly.shown() && rlYearly.shown() && tvBtnNonTrial.shown())
                llBuy
            }
        }
    }

    @Test
    fun defaultOnboardingStoreBuysThePromotedPlan() {
        val app = storeApp()
        DirectStoreOb2Activity.start(app, false, false, "onboarding", hashMapOf<String, Any>(), true, null)
        val store = Robolectric.buildActivity(DirectStoreOb2Activity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        buysThePromotedPlan(store) {
            // The selected plan (weekly1, listed first) has white texts on its own background, which fills the row.
            val (selected, other, lifetime) = store.findViewById<RecyclerView>(R.id.rv).children.map(ItemZennoToOb2Binding::bind).toList()
            val background = (selected.ivBG.drawable as ColorDrawable).color
            // The last plan binds as a plan: its price from Play on its own background.
            assertTrue(lifetime.tvPrice.shown() && lifetime.tvPrice.text.isNotEmpty() && lifetime.ivBG.drawable is ColorDrawable)
            assertEquals(listOf(selected.root.width, selected.root.height), listOf(selected.ivBG.width, selected.ivBG.height))
            assertTrue(ColorUtils.calculateContrast(selected.tvPrice.currentTextColor, background) >= 4.5)
            assertNotEquals(background, (other.ivBG.drawable as ColorDrawable).color)
            store.binding.btnNext
        }
    }

    /** The onboarding store that [ds_ob_version][RemoteConfigKeys.dsObVersion] [version] opens over the main screen. */
    private fun <T : Activity> onboardingStore(version: Int, screen: Class<T>): T {
        remote(RemoteConfigKeys.dsObVersion, version)
        storeApp()
        val main = host()
        DsLauncher.launchForCondition(main, ScreenType.ONBOARDING, billingClientManager = purchaseManager())
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == screen.name }
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Each plan row of [list] shows its price, a line high, inside the row. */
    private fun assertPricesShow(list: RecyclerView) = list.children.forEach { row ->
        val price = row.findViewById<TextView>(R.id.tvPrice)
        val bounds = Rect().also { price.getDrawingRect(it); (row as ViewGroup).offsetDescendantRectToMyCoords(price, it) }
        assertTrue(price.shown() && price.height >= price.lineHeight && bounds.top >= 0 && bounds.bottom <= row.height)
    }

    @Test
    fun onboardingStoreV4RowsHaveTheirSize() {
        val store = onboardingStore(4, DsObV4Activity::class.java)
        buysThePromotedPlan(store) {
            val list = store.findViewById<RecyclerView>(R.id.rv_sku)
            assertPricesShow(list)
            list.findViewHolderForAdapterPosition(store.skuAdapter.selectedIndex)!!.itemView
        }
    }

    @Test
    fun onboardingStoreV3RowsShowTheirPrices() {
        val store = onboardingStore(3, DsObV3Activity::class.java)
        buysThePromotedPlan(store) {
            val list = store.findViewById<RecyclerView>(R.id.rv_pack)
            assertPricesShow(list)
            val plans = list.adapter as ActivityViewModel<*, *>
            list.findViewHolderForAdapterPosition((0 until plans.itemCount).first { plans.getItem(it).isPromoted })!!.itemView
        }
    }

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
