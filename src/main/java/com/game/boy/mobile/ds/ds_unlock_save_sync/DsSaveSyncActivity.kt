package com.game.boy.mobile.ds.ds_unlock_save_sync

import ads.AdsConfigKeys
import ads.AdsManager
import ads.PurchaseManager
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import analytics.RemoteConfigKeys
import base.ActivityViewModel
import billing.getProductName
import app.billing.support.FlagReader
import helpers.AdPlacement
import helpers.setOnSingleClick
import helpers.show
import ads.banner.InterAdsTrigger
import navigation.openUrlWithChooser
import navigation.trackTerms
import pricing.setSyncPriceText
import screens.ScreenName
import ui.zennoto.ZennoToAdapter
import tracking.Analytics
import unnamed.BuildFlavor
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.Purchase
import com.game.boy.R
import com.game.boy.databinding.ActivityDsSaveSyncBinding
import okhttp3.internal.toImmutableMap
import org.koin.android.ext.android.inject

class DsSaveSyncActivity :
    CommonZennoToActivity<ActivityDsSaveSyncBinding>(ActivityDsSaveSyncBinding::class.java) {

    companion object {
        /**
         * Held in the companion, so it outlives the activity. Each launch replaces it, and only
         * the latest caller's callback runs after a purchase. Until the first launch it is a
         * no-op.
         */
        private var onPurchasedCallback: () -> Unit = {}

        fun launch(
            context: Context?,
            isFromNotify: Boolean,
            isAutoShow: Boolean,
            dsCondition: String,
            extraInfo: HashMap<String, Any?>,
            shouldClearTask: Boolean?,
            fromScreen: AdPlacement?,
            purchasedCallBack: () -> Unit
        ) {
            // Assigned before the context check, so even a launch with a null context replaces the
            // previous callback.
            onPurchasedCallback = purchasedCallBack
            context?.let {
                val intent = CommonZennoToActivity.a(
                    it,
                    DsSaveSyncActivity::class.java,
                    isFromNotify,
                    isAutoShow,
                    dsCondition,
                    extraInfo
                )
                // Only an explicit true adds NEW_TASK; null and false behave the same.
                if (shouldClearTask == true) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("FROM_SCREEN", fromScreen)
                it.startActivity(intent)
            }
        }
    }

    private var isAutoShow = false
    private var hasInitialized = false
    private var dsCondition = ""
    private var extraInfo: Map<String, Any?> = emptyMap()
    private var selectedSku: SkuInfo? = null

    private val zennoTo by inject<PurchaseManager>()
    private val billingRepository by inject<AdsManager>()
    private val viewModel by lazy { ZennoToAdapter() }
    private val productId by lazy { AdsConfigKeys.storeItemId.second.toString() }

    override fun H0() = zennoTo

    override fun W0(): String {
        return ScreenName.SYNC.value
    }

    override fun X0(): ActivityViewModel = viewModel

    override fun Y0(): String {
        return RemoteConfigKeys.storeConfig.second.toString()
    }

    override fun a1(): String {
        return RemoteConfigKeys.itemStoreConfig.second.toString()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Pins fontScale to 1.0 so system font size does not resize this layout. The override is
        // applied before super.attachBaseContext, ahead of any resource access, and only when the
        // scale differs.
        val newConfig = Configuration(newBase?.resources?.configuration)
        if (newConfig.fontScale != 1.0f) {
            newConfig.fontScale = 1.0f
            applyOverrideConfiguration(newConfig)
        }
        super.attachBaseContext(newBase)
    }

    override fun n1(): Boolean = true

    override fun b1(): Boolean = BuildFlavor.isEnabled()

    override fun c1(): RecyclerView? = null

    override fun j(savedInstanceState: Bundle?) {
        // Exactly Android 8.0 (API 26) leaves orientation unspecified. Every other level locks
        // portrait.
        this.requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        window.navigationBarColor = Color.BLACK

        configureWindow()
        observePurchases()
        M0()
        bindLegalLinks()
        // Fills dsCondition, isAutoShow and extraInfo, which the analytics and tracking calls
        // read.
        readIntentExtras()
        bindBackButton()
        syncTimer.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        Analytics.logEvent(
            AdsEventTracker.dsClose,
            hashMapOf(AnalyticsParams.dsCondition to dsCondition)
        )
        // Cancelling stops onFinish from touching the views after destroy.
        syncTimer.cancel()
    }

    override fun onResume() {
        super.onResume()
        Analytics.logEvent(
            AdsEventTracker.dsView,
            hashMapOf(AnalyticsParams.dsCondition to dsCondition)
        )
        // Both source fields carry the class simple name, and the screen tag is empty.
        zennoTo.setTrackingInfo(
            purchaseSource = DsSaveSyncActivity::class.java.simpleName,
            extraParams = DsSaveSyncActivity::class.java.simpleName,
            isAutoShow = isAutoShow,
            dsCondition = dsCondition,
            screenTag = "",
            extraProperties = extraInfo
        )
        // Re-registered on every resume. A tapped item replaces the first SKU chosen in e1.
        viewModel.setOnItemClick { _, skuInfo -> selectedSku = skuInfo }
    }

    override fun d1(purchaseList: List<Purchase>) {}
    override fun e1(
        fullSkuDetail: List<SkuInfo?>,
        showingSkuDetail: List<SkuInfo?>
    ) {
        // Runs once. An empty list neither selects nor sets the flag, so the first non-empty list
        // wins. Later updates keep the user's choice and the price text.
        if (!hasInitialized && showingSkuDetail.isNotEmpty()) {
            hasInitialized = true
            selectedSku = showingSkuDetail.firstOrNull()
            selectedSku?.let { bindSkuPrice(it) }
            M0().tvTermDescription.setSyncPriceText(showingSkuDetail)
        }
    }

    private fun configureWindow() {
        // API 30+ uses the platform call; older levels use FLAG_LAYOUT_NO_LIMITS. The WindowCompat
        // call then applies edge-to-edge on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
        WindowCompat.setDecorFitsSystemWindows(
            window,
            false
        )
        // Insets become margins on the left, bottom and right only, so the top edge still draws
        // under the status bar. Returning CONSUMED keeps children from receiving them again.
        ViewCompat.setOnApplyWindowInsetsListener(M0().root) { v, insets ->
            val padding = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = padding.left
            params.bottomMargin = padding.bottom
            params.rightMargin = padding.right
            v.layoutParams = params
            WindowInsetsCompat.CONSUMED
        }
    }

    // Reveals the back button once the countdown ends
    private val syncTimer = object : CountDownTimer(3 * 1000L, 1000L) {
        override fun onTick(l1: Long) {}
        override fun onFinish() {
            lifecycleScope.launchWhenResumed {
                M0().ivBack.show()
            }
        }
    }

    private fun purchaseSku(skuInfo: SkuInfo) {
        Analytics.logEvent(
            AdsEventTracker.dsPurchaseClick,
            hashMapOf(
                AnalyticsParams.itemName to (skuInfo.sku.d().productId.replace(
                    "1", ""
                )),
                AnalyticsParams.dsCondition to dsCondition
            )
        )
        val itemStoreConfig = IAPItem.a(RemoteConfigKeys.itemStoreConfig.second.toString())
        val purchase =
            skuInfo.sku.c()
                ?.firstOrNull { purchase ->
                    purchase.isAutoRenewing
                }
        // When the SKU already has a purchase for which k() holds, the manage-subscription path is
        // taken instead of a new purchase.
        if (purchase != null) {
            zennoTo.buildManageSubscriptionIntent(skuInfo.sku.d().productId)
        } else {
            val subPurchases = zennoTo.getSubPurchasesLiveData().value ?: emptyList()
            // A new purchase starts only if no current subscription product contains "sync" and
            // the remote item config lists an item containing "sync". Otherwise the tap has no
            // further effect.
            val isPurchased =
                subPurchases.firstOrNull { purchase ->
                    purchase.products.any { sku -> sku.contains("sync") }
                } != null
            val itemIdConfig: IAPItem? = itemStoreConfig.find { it.item.contains("sync") }
            if (isPurchased.not() && itemIdConfig != null) {
                // Passes the last product of the first subscription purchase for which k() holds,
                // or null if there is none.
                val purchase = subPurchases
                    .firstOrNull { purchase -> purchase.isAutoRenewing }
                zennoTo.launchPurchaseFlow(
                    this, skuInfo.sku, purchase?.products?.lastOrNull()
                )
            }
        }
    }

    private fun observePurchases() {
        zennoTo.getSubPurchasesLiveData().observe(this) { purchases ->
            if (purchases.isNotEmpty())
                for (purchase in purchases) {
                    for (product in purchase.products) {
                        if (product.contains("sync")) {
                            onBackPressed()
                            onPurchasedCallback.invoke()
                        }
                    }
                }
        }
    }

    private fun bindBackButton() {
        M0().ivBack.setOnSingleClick {
            // Only when the flag is set does an interstitial run first, with back navigation in
            // its completion.
            if (FlagReader.isSecondFlag()) {
                InterAdsTrigger.showInterAds(
                    adsRepository = billingRepository,
                    activity = this@DsSaveSyncActivity,
                    placementName = "DS_CLOSE",
                    zennoTo = zennoTo
                ) {
                    onBackPressedDispatcher.onBackPressed()
                }
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun bindSkuPrice(skuInfo: SkuInfo?) {
        M0().apply {
            // A null SKU leaves the price and the next button unbound until e1 supplies one.
            skuInfo?.let { skuDetail ->
                tvPrice.text = skuDetail.sku.d().getProductName()
                btnNext.setOnSingleClick { purchaseSku(skuDetail) }
            }
        }
    }

    private fun bindLegalLinks() {
        M0().apply {
            tvPrivacy.setOnSingleClick {
                openUrlWithChooser(
                    getString(R.string.ds_link_privacy),
                    getString(R.string.tit_privacy_policy)
                )
                trackTerms()
            }
            tvTerm.setOnSingleClick {
                openUrlWithChooser(
                    getString(R.string.ds_link_term),
                    getString(R.string.tit_term_of_use)
                )
                trackTerms()
            }
        }
    }

    private fun readIntentExtras() {
        // Missing extras fall back to false, "" and an empty map. A value that is not a HashMap
        // also gives an empty map.
        isAutoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition = intent.getStringExtra("KEY_DS_CONDITION").orEmpty()
        val extraInfoMap = intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<String, Any?>
        extraInfo = extraInfoMap?.toImmutableMap() ?: emptyMap()
    }
}
