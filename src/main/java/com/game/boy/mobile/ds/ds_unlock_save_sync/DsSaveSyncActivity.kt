/*
 * Runs a purchase screen for a subscription whose product id contains "sync". The static launch
 * function stores a completion callback and starts the screen. setupView then reads the intent
 * extras, binds the legal links and back button, and starts a three-second timer that reveals the
 * back button. The first non-empty SKU load binds the price text and the purchase button.
 * purchaseSku either opens subscription management or starts a purchase flow. observePurchases
 * closes the screen and fires the stored callback once a "sync" product shows up. View and close
 * events are logged with the condition read from the intent.
 */
package com.game.boy.mobile.ds.ds_unlock_save_sync

import ads.AdsConfigKeys
import ads.AdsManager
import ads.PurchaseManager
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import analytics.events.RemoteConfigKeys
import store.ActivityViewModel
import app.analytics2.getProductName
import app.billing.support.FlagReader
import utils.AdPlacement
import helpers.setOnSingleClick
import util.show
import ads.banner.InterAdsTrigger
import app.common.openUrlWithChooser
import navigation.trackTerms
import banner.setSyncPriceText
import screens.ScreenName
import ui.zennoto.ZennoToAdapter
import analytics.Analytics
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
         * Held in the companion, so it outlives any single instance; each launch replaces it and
         * the most recent caller's callback is the one that runs.
         */
        private var onPurchasedCallback: () -> Unit = {}

        fun launch(
            context: Context?,
            isFromNotify: Boolean,
            isAutoShow: Boolean,
            dsCondition: String,
            extraInfo: HashMap<String, Any>,
            shouldClearTask: Boolean?,
            fromScreen: AdPlacement?,
            purchasedCallBack: () -> Unit
        ) {
            // Assigned before the null check, so a null context still replaces the previous
            // callback even though nothing is started.
            onPurchasedCallback = purchasedCallBack
            context?.let {
                val intent = CommonZennoToActivity.createIntent(
                    it,
                    DsSaveSyncActivity::class.java,
                    isFromNotify,
                    isAutoShow,
                    dsCondition,
                    extraInfo
                )
                // Only an explicit true adds NEW_TASK; false and null both leave the flags as
                // createIntent built them.
                if (shouldClearTask == true) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("FROM_SCREEN", fromScreen)
                it.startActivity(intent)
            }
        }
    }

    private var isAutoShow = false
    /**
     * Guards onSkuDetailsLoaded so the price and button are bound from the first non-empty SKU
     * list only.
     */
    private var hasInitialized = false
    private var dsCondition = ""
    private var extraInfo: Map<String, Any?> = emptyMap()
    private var selectedSku: SkuInfo? = null

    private val zennoTo by inject<PurchaseManager>()
    private val billingRepository by inject<AdsManager>()
    private val viewModel by lazy { ZennoToAdapter() }
    private val productId by lazy { AdsConfigKeys.storeItemId.second.toString() }

    override val purchaseManager get() = zennoTo

    override fun getDefaultSkuId(): String {
        return ScreenName.SYNC.value
    }

    override fun createDsConfig(): ActivityViewModel<*, *> = viewModel

    override fun getPlacementName(): String {
        return RemoteConfigKeys.storeConfig.second.toString()
    }

    override fun getScreenName(): String {
        return RemoteConfigKeys.itemStoreConfig.second.toString()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Copies the incoming configuration and pins fontScale to 1.0, so screen text ignores the
        // system font size; the override is applied only when the scale actually differs.
        val newConfig = Configuration(newBase?.resources?.configuration)
        if (newConfig.fontScale != 1.0f) {
            newConfig.fontScale = 1.0f
            applyOverrideConfiguration(newConfig)
        }
        super.attachBaseContext(newBase)
    }

    override fun isLoadingEnabled(): Boolean = true

    override fun isSkuListEnabled(): Boolean = BuildFlavor.isEnabled()

    override fun getSkuRecyclerView(): RecyclerView? = null

    override fun setupView(savedInstanceState: Bundle?) {
        // Orientation is left unspecified on API 26 only; every other version is locked to
        // portrait.
        this.requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        window.navigationBarColor = Color.BLACK

        configureWindow()
        observePurchases()
        binding
        bindLegalLinks()
        readIntentExtras()
        bindBackButton()
        // Cancelled in onDestroy so onFinish cannot run against a destroyed activity.
        syncTimer.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Logged after super.onDestroy with the condition read from the intent, pairing with the
        // view event logged in onResume.
        Analytics.logEvent(
            AdsEventTracker.dsClose,
            hashMapOf(AnalyticsParams.DS_CONDITION to dsCondition)
        )
        syncTimer.cancel()
    }

    override fun onResume() {
        super.onResume()
        Analytics.logEvent(
            AdsEventTracker.dsView,
            hashMapOf(AnalyticsParams.DS_CONDITION to dsCondition)
        )
        zennoTo.setTrackingInfo(
            pageName = DsSaveSyncActivity::class.java.simpleName,
            dsName = DsSaveSyncActivity::class.java.simpleName,
            isEnabled = isAutoShow,
            dsCondition = dsCondition,
            connectionStatus = "",
            trackingExtraInfo = extraInfo
        )
        // Registered again on every resume; a tapped item only updates selectedSku and does not
        // rebind the purchase button.
        viewModel.setOnItemClick { _, skuInfo -> selectedSku = skuInfo }
    }

    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {}
    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        // An empty list leaves hasInitialized false, so a later non-empty load can still bind;
        // once bound, later loads change nothing.
        if (!hasInitialized && showingSkuDetail.isNotEmpty()) {
            hasInitialized = true
            selectedSku = showingSkuDetail.firstOrNull()
            selectedSku?.let { bindSkuPrice(it) }
            binding.tvTermDescription.setSyncPriceText(showingSkuDetail)
        }
    }

    private fun configureWindow() {
        // API 30 and above use the platform call; older versions get FLAG_LAYOUT_NO_LIMITS so the
        // layout can extend under the system bars.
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
        // Only left, right and bottom system-bar insets become root margins, so content still
        // draws under the status bar; returning CONSUMED stops child views from receiving the
        // insets again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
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
            // Waits until the activity is resumed, so a timer that finishes while paused shows the
            // button on return.
            lifecycleScope.launchWhenResumed {
                binding.ivBack.show()
            }
        }
    }

    private fun purchaseSku(skuInfo: SkuInfo) {
        // The item name is the product id with every "1" removed, for example "abc1m1" becomes
        // "abcm".
        Analytics.logEvent(
            AdsEventTracker.dsPurchaseClick,
            hashMapOf(
                AnalyticsParams.ITEM_NAME to (skuInfo.sku.d().productId.replace(
                    "1", ""
                )),
                AnalyticsParams.DS_CONDITION to dsCondition
            )
        )
        val itemStoreConfig = IAPItem.parseItems(RemoteConfigKeys.itemStoreConfig.second.toString())
        val purchase =
            skuInfo.sku.c()
                ?.firstOrNull { purchase ->
                    purchase.isAutoRenewing
                }
        // If the list from sku.c() contains an auto-renewing purchase, the user is sent to
        // subscription management instead of buying.
        if (purchase != null) {
            startActivity(zennoTo.getSubscriptionsIntent(skuInfo.sku.d().productId))
        } else {
            val subPurchases = zennoTo.subPurchasesLiveData.value ?: emptyList()
            // True when any current subscription has a product id containing "sync", for example a
            // purchase with products ["pro_sync"].
            val isPurchased =
                subPurchases.firstOrNull { purchase ->
                    purchase.products.any { sku -> sku.contains("sync") }
                } != null
            val itemIdConfig: IAPItem? = itemStoreConfig.find { it.item.contains("sync") }
            // The flow starts only when no "sync" subscription is held and the remote item config
            // lists a "sync" item; otherwise nothing happens after the click event.
            if (isPurchased.not() && itemIdConfig != null) {
                val purchase = subPurchases
                    .firstOrNull { purchase -> purchase.isAutoRenewing }
                // Passes the last product of the first auto-renewing subscription, or null when
                // there is none.
                zennoTo.launchPurchaseFlow(
                    this, skuInfo.sku, purchase?.products?.lastOrNull()
                )
            }
        }
    }

    private fun observePurchases() {
        // Fires for every emitted list, so one purchase carrying two "sync" products runs
        // onBackPressed and the callback twice.
        zennoTo.subPurchasesLiveData.observe(this) { purchases ->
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
        binding.ivBack.setOnSingleClick {
            // With the flag on, navigation waits for the interstitial's completion lambda;
            // otherwise back is dispatched at once.
            if (FlagReader.isShowInterAdsAfterBack) {
                InterAdsTrigger.showInterAds(
                    adsManager = billingRepository,
                    activity = this@DsSaveSyncActivity,
                    eventType = "DS_CLOSE",
                    billingClientManager = zennoTo
                ) {
                    onBackPressedDispatcher.onBackPressed()
                }
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun bindSkuPrice(skuInfo: SkuInfo?) {
        binding.apply {
            // A null SKU leaves both the price text and the button untouched, so the button stays
            // unbound until a SKU arrives.
            skuInfo?.let { skuDetail ->
                tvPrice.text = skuDetail.sku.d().getProductName()
                // The click buys the SKU captured here, not the current selectedSku.
                btnNext.setOnSingleClick { purchaseSku(skuDetail) }
            }
        }
    }

    private fun bindLegalLinks() {
        binding.apply {
            // Each link opens its URL through a chooser titled with the matching string, then
            // records the terms event.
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
        // Missing extras fall back to false, an empty string, and an empty map.
        isAutoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition = intent.getStringExtra("KEY_DS_CONDITION").orEmpty()
        // The safe cast turns a missing or non-HashMap value into null, which then becomes an
        // empty map.
        val extraInfoMap = intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<String, Any?>
        // Stored as a read-only map before it is handed to setTrackingInfo in onResume.
        extraInfo = extraInfoMap?.toImmutableMap() ?: emptyMap()
    }
}
