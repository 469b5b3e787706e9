/*
 * Shows a full-screen remove-ads offer whose setup in setupView configures the window, footer
 * links, intent extras and back handling, then starts a three-second timer and a purchase
 * observer. When the base class reports loaded SKUs, the first shown SKU is bound to the price
 * text and the buy button. The buy button either opens subscription settings or starts a purchase
 * flow. Callbacks given to launch live in companion fields shared by all instances, and are
 * cleared after use or in onDestroy. Back navigation always finishes the activity, then either
 * runs onDsClose or posts PurchaseOrigin depending on the dsCondition extra.
 */
package com.game.boy.mobile.ds

import ads.AdsManager
import ads.EventBus
import ads.PurchaseManager
import ads.banner.InterAdsTrigger
import analytics.Analytics
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import analytics.events.RemoteConfigKeys
import app.analytics2.getProductName
import app.billing.support.FlagReader
import app.billing.support.PurchaseHelper
import app.billing.support.PurchaseVerifier
import app.billing.support.ScreenSize
import app.billing.support.findRemoveAdsPurchase
import app.common.htmlToSpanned
import app.common.markLeavingApp
import app.common.openLink
import unnamed.BuildFlavor
import screens.ScreenName
import app.store.bindSkuTerms
import app.utils.EventOrigin
import core.PurchaseOrigin
import app.utils.setSafeOnClickListener
import util.show
import store.ActivityViewModel
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.Purchase
import com.game.boy.R
import com.game.boy.databinding.ActivityDsAtLaunchRemoveAdsBinding
import com.game.boy.mobile.feature.dialog.DsErrorDialog
import org.koin.android.ext.android.inject
import ui.zennoto.ZennoToAdapter
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kotlin.math.roundToInt

class DsAtLaunchRemoveAdsActivity :
    CommonZennoToActivity<ActivityDsAtLaunchRemoveAdsBinding>(
        ActivityDsAtLaunchRemoveAdsBinding::class.java
    ) {

    /**
     * Guards onSkuDetailsLoaded so only the first non-empty SKU list is bound; later loads are
     * ignored.
     */
    private var skuShown = false
    private var showingSku: SkuInfo? = null
    /**
     * Filled from intent extras in readIntentExtras, then sent to setTrackingInfo on every resume;
     * dsCondition3 also selects what back navigation does after finishing.
     */
    private var isAutoShow3 = false
    private var dsCondition3 = ""
    /**
     * Never reassigned here, so tracking always receives an empty map.
     */
    private var extraParams: Map<String, Any> = emptyMap()

    override fun getPlacementName() = RemoteConfigKeys.storeConfig.second.toString()

    override fun getScreenName() = RemoteConfigKeys.itemStoreConfig.second.toString()

    private val zennoToViewModel: PurchaseManager by inject()

    /**
     * The injected manager serves both as purchaseManager for the base class and as
     * zennoToViewModel here.
     */
    override val purchaseManager: PurchaseManager get() = zennoToViewModel

    private val billingViewModel: AdsManager by inject()

    val adsHelper: ZennoToAdapter by lazy {
        ZennoToAdapter()
    }

    override fun createDsConfig(): ActivityViewModel<*, *> = adsHelper

    private fun observeProducts() {
        // Each emission triggers closeIfPurchased, which checks the manager's purchases rather
        // than the emitted list.
        zennoToViewModel.subPurchasesLiveData.observe(this) { subPurchases ->
            closeIfPurchased(this, subPurchases)
        }
    }

    /**
     * Returning null means no SKU list view; the offer is shown through showSkuDetails instead.
     */
    override fun getSkuRecyclerView(): RecyclerView? = null

    override fun setupView(savedInstanceState: Bundle?) {
        // Only on API 26 is the orientation left unspecified; every other version is locked to
        // portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        window.navigationBarColor = Color.BLACK

        setupEdgeToEdge()
        setupFooterLinks()

        readIntentExtras()
        setupToolbar()
        // The timer is cancelled in onDestroy, so its callback cannot fire after the activity is
        // gone.
        launchTimer.start()
        observeProducts()
        adjustPrivacyMargin()
    }

    override fun isSkuListEnabled() = BuildFlavor.isEnabled()

    private fun readIntentExtras() {
        // Missing extras become false and an empty string; an empty condition falls into the
        // branch that posts PurchaseOrigin on back.
        isAutoShow3 = intent.getBooleanExtra(
            "KEY_IS_AUTO_SHOW",
            false,
        )
        dsCondition3 = intent.getStringExtra(
            "KEY_DS_CONDITION",
        ).orEmpty()
    }

    fun adjustPrivacyMargin() {
        with(binding.llPrivacyTerm) {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            // For example, a ScreenSize.height of 2000 gives 2000 × 0.91275 = 1825.5, which rounds
            // to a 1826 px top margin.
            lp.topMargin = (ScreenSize.height * 0.91275).roundToInt()
            layoutParams = lp
        }
    }

    private fun setupEdgeToEdge() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("deprecation")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            )
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Left, bottom and right system-bar insets become margins on the root, while the top is
        // left unapplied so content can draw under the status bar; returning CONSUMED stops
        // children from receiving the insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = systemBars.left
                bottomMargin = systemBars.bottom
                rightMargin = systemBars.right
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun setupFooterLinks() {
        binding.apply {
            tvPrivacy.setSafeOnClickListener {
                // Each footer link posts EventOrigin before acting, and the web links also mark
                // the app as being left after opening.
                EventBus.post(EventOrigin)
                openLink(
                    this@DsAtLaunchRemoveAdsActivity,
                    getString(2132083860),
                    getString(2132083861),
                )
                markLeavingApp(this@DsAtLaunchRemoveAdsActivity)
            }
            tvTerm.setSafeOnClickListener {
                EventBus.post(EventOrigin)
                openLink(
                    this@DsAtLaunchRemoveAdsActivity,
                    getString(2132084163),
                    getString(2132084164),
                )
                markLeavingApp(this@DsAtLaunchRemoveAdsActivity)
            }
            tvCancel.setSafeOnClickListener {
                EventBus.post(EventOrigin)
                // Passing null opens subscription settings without a product, unlike purchaseSku,
                // which passes the product id.
                openSubscriptionSettings(null)
            }

            // showSkuDetails later binds SKU terms onto this same view once a SKU arrives.
            tvTermDescription.text = htmlToSpanned(
                getString(R.string.ds_remove_ads_term_description),
            )
        }
    }

    fun setupToolbar() {
        with(binding) {
            ivBack.setSafeOnClickListener {
                // When the flag is set, back proceeds only from the interstitial's completion
                // callback.
                if (FlagReader.isShowInterAdsAfterBack) {
                    InterAdsTrigger.showInterAds(
                        billingViewModel,
                        this@DsAtLaunchRemoveAdsActivity,
                        "DS_CLOSE",
                        zennoToViewModel,
                    ) {
                        onBackPressedDispatcher.onBackPressed()
                    }
                } else {
                    onBackPressedDispatcher.onBackPressed()
                }
            }

            ivCenter.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                height = ScreenSize.height
            }
        }
        // Handles back from ivBack, from the system and from closeIfPurchased alike.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The conditions compare against lowercase constants, so only lowercase extras
                // match. For example, "at_launch" runs onDsClose once and clears it,
                // "lock_interstitial_ad_break" posts nothing, and any other value, including
                // empty, posts PurchaseOrigin.
                finish()
                // Only the onboarding and at-launch flows hand control back to the caller.
                if (dsCondition3 != "ONBOARDING".lowercase(Locale.ROOT) &&
                    dsCondition3 != "AT_LAUNCH".lowercase(Locale.ROOT)
                ) {
                    if (dsCondition3 != "LOCK_INTERSTITIAL_AD_BREAK".lowercase(Locale.ROOT)) {
                        EventBus.post(PurchaseOrigin)
                    }
                } else {
                    onDsClose?.invoke()
                    onDsClose = null
                }
            }
        })
    }

    /**
     * If the remove-ads check throws, the activity finishes. On a normal return it closes only
     * when a remove-ads purchase is found, handed first to onPurchasesUpdated (lease and callback).
     */
    private fun closeIfPurchased(activity: DsAtLaunchRemoveAdsActivity, subPurchases: List<Purchase?>) {
        try {
            if (PurchaseHelper.hasRemoveAdsPurchase(activity.zennoToViewModel)) {
                // If no remove-ads purchase is found here, the list is empty and
                // onPurchasesUpdated does nothing, but the screen still closes.
                activity.onPurchasesUpdated(listOfNotNull(activity.zennoToViewModel.findRemoveAdsPurchase()))
                // Routing through the dispatcher runs the callback registered in setupToolbar, so
                // the dsCondition branching applies to purchase-driven closes too.
                activity.onBackPressedDispatcher.onBackPressed()
            }
            return
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after one of the catches, since a normal path returns first.
        activity.finish()
    }

    // Reveals the back button a few seconds after the screen opens.
    private val launchTimer =
        object : CountDownTimer(3000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) = Unit

            override fun onFinish() {
                // If the timer ends while the activity is paused, the back button appears only
                // once it is resumed again.
                lifecycleScope.launchWhenResumed {
                    binding.ivBack.show()
                }
            }
        }

    fun showSkuDetails(skuDetail: SkuInfo?) {
        with(binding) {
            // A null SKU leaves the price text unchanged and sets no purchase listener on btnOk.
            skuDetail?.let { skuInfo ->
                tvTermDescription.bindSkuTerms(listOf(skuInfo))
                tvPrice.text = htmlToSpanned(
                    getString(
                        R.string.ds_remove_text,
                        skuInfo.sku.d().getProductName(),
                    ),
                )
                btnOk.setSafeOnClickListener {
                    purchaseSku(skuInfo)
                }
            }
        }
    }

    private fun purchaseSku(item: SkuInfo) {
        // The logged item name is the product id with every "1" removed, for example
        // "remove_ads_1" becomes "remove_ads_".
        Analytics.logEvent(
            AdsEventTracker.getDsPurchaseEvent(),
            hashMapOf(
                AnalyticsParams.ITEM_NAME to item.sku.d().productId.replace("1", ""),
                AnalyticsParams.DS_CONDITION to dsCondition3,
            ),
        )
        // Parsing the remote config item list lets the lifetime check below recognise which
        // products are lifetime items.
        val ads = IAPItem.parseItems(RemoteConfigKeys.itemStoreConfig.second.toString())

        // When any entry from item.sku.c() is auto-renewing, subscription settings open for that
        // product id instead of starting a purchase.
        if (item.sku.c()?.any { it.isAutoRenewing } == true) {
            openSubscriptionSettings(item.sku.d().productId)
        } else {
            // A null LiveData value is treated as no purchases.
            val allPurchases = zennoToViewModel.purchasesLiveData.value as List<Purchase>? ?: listOf()
            val boughtRemoveAdsLifetime = allPurchases.find { purchase ->
                ads.find { iapItem ->
                    purchase.products.find { productId -> iapItem.item == productId } != null &&
                        iapItem.isLifetime()
                } != null
            }
            // Owning any product that matches a lifetime config item ends the tap silently,
            // without a purchase flow.
            if (boughtRemoveAdsLifetime != null) return

            val boughtRemoveAdsSub = allPurchases.find { it.isAutoRenewing }
            // The last product of the first auto-renewing purchase is passed as the old SKU, or
            // null when there is none.
            val oldSkuName = boughtRemoveAdsSub?.products?.lastOrNull()
            zennoToViewModel.launchPurchaseFlow(this, item.sku, oldSkuName)
        }
    }

    override fun isLoadingEnabled() = true

    override fun showErrorDialog() {
        // The dialog is skipped once the activity is finishing or destroyed, because a fragment
        // transaction then cannot be shown. Confirming calls onCloseWhenError().
        if (!isDestroyed && !isFinishing) {
            val dialog = DsErrorDialog().apply {
                setOnConfirm {
                    this@DsAtLaunchRemoveAdsActivity.onCloseWhenError()
                }
            }
            dialog.show(supportFragmentManager, DsErrorDialog::class.java.simpleName)
        }
    }

    override fun getDefaultSkuId(): String = ScreenName.REMOVE_ADS.getKey()

    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>,
    ) {
        // For example, a first call with an empty showing list binds nothing and leaves skuShown
        // false, so a later non-empty call still binds its first entry.
        if (!skuShown && showingSkuDetail.isNotEmpty()) {
            skuShown = true
            showingSku = showingSkuDetail.firstOrNull()
            showingSku?.let { showSkuDetails(it) }
        }
    }

    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if (purchaseList.isNotEmpty()) {
            // The offline lease is stored before the one-shot purchase callback runs, and the
            // callback is then cleared so it fires at most once.
            PurchaseVerifier.storeOfflineLease(
                this,
                zennoToViewModel,
                purchaseList,
                24,
            )
            purchasedCallBack?.invoke()
            purchasedCallBack = null
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        val config = newBase?.resources?.configuration
        val configCopy = Configuration(config)
        // Forcing fontScale to 1.0 makes text sizes ignore the system font-size setting; the
        // override is applied only when the scale differs from 1.0.
        if (configCopy.fontScale != 1.0f) {
            configCopy.fontScale = 1.0f
            applyOverrideConfiguration(configCopy)
        }
        super.attachBaseContext(newBase)
    }

    override fun onResume() {
        super.onResume()
        // Tracking is set again on every resume, with the class name given for both of the first
        // two arguments.
        zennoToViewModel.setTrackingInfo(
            DsAtLaunchRemoveAdsActivity::class.java.simpleName,
            DsAtLaunchRemoveAdsActivity::class.java.simpleName,
            isAutoShow3,
            dsCondition3,
            "",
            extraParams,
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        launchTimer.cancel()
        // Clearing these companion fields drops callbacks that would otherwise outlive this
        // activity.
        purchasedCallBack = null
        onDsClose = null
    }

    companion object {
        /**
         * These are companion fields, so a second launch replaces the callbacks of an earlier one,
         * and any instance's onDestroy clears them for all.
         */
        private var onDsClose: (() -> Unit)? = null
        private var purchasedCallBack: (() -> Unit)? = null

        fun launch(
            context: Context?,
            dsCondition: String,
            isAutoShow: Boolean = false,
            isLoadMore: Boolean = false,
            purchasedCallBack: () -> Unit = {},
            onDsClose: () -> Unit = {},
        ) {
            // The callbacks are stored even when context is null, in which case no activity
            // starts.
            this.purchasedCallBack = purchasedCallBack
            this.onDsClose = onDsClose
            context?.startActivity(
                CommonZennoToActivity.createIntent(
                    context,
                    DsAtLaunchRemoveAdsActivity::class.java,
                    isAutoShow,
                    isLoadMore,
                    dsCondition,
                ),
            )
        }
    }
}
