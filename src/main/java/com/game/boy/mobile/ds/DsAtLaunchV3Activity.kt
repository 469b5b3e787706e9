/*
 * A full-screen store activity that shows products in a three-column grid and buys the one
 * currently selected through the injected PurchaseManager. setupView configures the window, reads
 * the launch extras, wires clicks and back handling, starts a three-second timer that hides the
 * back button, sizes views from the screen height, and subscribes to the manager's LiveData.
 * Product updates flow into updateSkuList, which fills the grid and sets promotedSku. Grid taps
 * and the buy button read or replace that same shared field. The static purchaseCallback and
 * backCallback let a caller react, and each is cleared after it runs or when the activity is
 * destroyed.
 */
package com.game.boy.mobile.ds

import store.ActivityViewModel
import app.billing.support.ScreenSize
import ads.PurchaseManager
import billing.BillingRemoteConfig
import ads.EventBus
import analytics.AugmentedSkuDetails
import app.base.BaseApplication
import app.common.isNull
import app.common.openUrlWithChooser
import app.common.openPlayStore
import banner.setSubscriptionPlansText
import core.PurchaseOrigin
import utils.setClickListener
import utils.hide
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.game.boy.R
import com.game.boy.databinding.ActivityDsAtLaunchV3Binding
import okhttp3.internal.toImmutableMap
import org.koin.android.ext.android.inject
import ui.sku.SkuAdapter
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import tracking.ADRemoteConfig
import ads.logEvent
import unnamed.BuildFlavor
import kotlin.math.roundToInt

class DsAtLaunchV3Activity :
    CommonZennoToActivity<ActivityDsAtLaunchV3Binding>(ActivityDsAtLaunchV3Binding::class.java) {

    /**
     * isAutoShow, dsCondition and extraInfo hold false, "" and an empty map until readIntentExtras
     * fills them. They are then reported on every resume, purchase and back decision.
     */
    private var isAutoShow: Boolean = false
    private var dsCondition: String = ""
    private var extraInfo: Map<String, Any> = emptyMap()


    private val viewModel: PurchaseManager by inject()

    /**
     * The product the buy button purchases. It is set by the promoted item of a product list or by
     * a grid tap, and while it is null the buy button does nothing.
     */
    private var promotedSku: SkuInfo? = null

    val adapter2: SkuAdapter by lazy { SkuAdapter() }

    /**
     * Ensures the term description is built only from the first non-empty list passed to
     * onSkuDetailsLoaded; later lists leave the text alone.
     */
    private var hasShownSkus = false

    /**
     * Read from the remote-config user segment on first access rather than at construction.
     */
    private val fallbackText: String by lazy {
        getDefaultCondition()
    }

    /**
     * Hands the base class the same injected instance this activity observes, so both work on one
     * manager.
     */
    override val purchaseManager: PurchaseManager get() = viewModel

    override fun createDsConfig(): ActivityViewModel<*, *>? = null

    override fun getPlacementName(): String = ADRemoteConfig.storeConfig.second.toString()

    override fun getScreenName(): String = ADRemoteConfig.itemStoreConfig.second.toString()

    override fun isSkuListEnabled(): Boolean = BuildFlavor.isSkuListEnabled()

    override fun getSkuRecyclerView(): RecyclerView? = null

    override fun isLoadingEnabled(): Boolean = true

    /**
     * An empty update leaves the callback pending. Clearing it after invoking makes each assigned
     * callback fire at most once.
     */
    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if (purchaseList.isNotEmpty()) {
            purchaseCallback?.invoke()
            purchaseCallback = null
        }
    }

    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>,
    ) {
        if (!hasShownSkus && showingSkuDetail.isNotEmpty()) {
            hasShownSkus = true

            // If several items are promoted, find keeps the first one here, unlike updateSkuList,
            // which keeps the last.
            showingSkuDetail.find { it.isPromoted() }?.let { promoted ->
                promotedSku = promoted
            }

            binding.tvTermDescription.setSubscriptionPlansText(showingSkuDetail)
        }
    }

    override fun onResume() {
        super.onResume()
        logEvent(
            AdsEventTracker.getResumeEvent(),
            hashMapOf(AnalyticsParams.DS_CONDITION to dsCondition)
        )

        // The class simple name is passed for both of the first two arguments, and an empty string
        // is passed for the fifth.
        viewModel.setTrackingInfo(
            DsAtLaunchV3Activity::class.java.simpleName,
            DsAtLaunchV3Activity::class.java.simpleName,
            isAutoShow,
            dsCondition,
            "",
            extraInfo
        )

        // Assigning replaces any earlier handler, so repeated resumes still leave exactly one
        // click handler.
        adapter2.onItemClick = { position, item ->
            onItemSelected(position, item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logEvent(
            AdsEventTracker.getDestroyEvent(),
            hashMapOf(AnalyticsParams.DS_CONDITION to dsCondition)
        )
        // Cancelling stops onFinish from firing after destruction. Nulling the companion fields
        // drops lambdas that the static companion would otherwise keep past this activity.
        splashTimer.cancel()
        purchaseCallback = null
        backCallback = null
    }

    // region: Setup helpers

    private fun setupClickListeners() {
        binding.ivBack.setClickListener { onBackClick() }
        binding.ivBuy.setClickListener { onBuyClick() }

        // The activity is the lifecycle owner, so the callback is removed with it. The comparisons
        // use lowercased literals, so an extra of "at_launch" runs backCallback, while "AT_LAUNCH"
        // falls through to else and posts DIRECT_STORE.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
                // Onboarding and launch flows hand control back to the caller
                when {
                    dsCondition == "ONBOARDING".lowercase() -> {
                        backCallback?.invoke()
                        backCallback = null
                    }

                    dsCondition == "AT_LAUNCH".lowercase() -> {
                        backCallback?.invoke()
                        backCallback = null
                    }

                    // This condition only finishes the activity, without a callback or an event.
                    dsCondition == "LOCK_INTERSTITIAL_AD_BREAK".lowercase() -> {
                    }

                    else -> {
                        EventBus.post(PurchaseOrigin.DIRECT_STORE)
                    }
                }
            }
        })
    }

    private fun observeViewModel() {
        // Any non-empty purchase list goes through the same back path as the back button, closing
        // the screen and running the dsCondition branch.
        viewModel.purchasesLiveData.observe(this) { purchases ->
            if (purchases.isNotEmpty()) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        viewModel.productDetailsLiveData.observe(this) { updateSkuList(it) }
    }

    // endregion

    // region: Click handlers

    private fun onBuyClick() {
        val sku = promotedSku ?: return
        startPurchase(sku)
    }

    private fun onBackClick() {
        onBackPressedDispatcher.onBackPressed()
    }

    // endregion

    // region: Purchase handling

    private fun startPurchase(item: SkuInfo) {
        val event = AdsEventTracker.getPurchaseEvent()
        // Every '1' character is stripped from the logged product id; for example, "pro_1month" is
        // logged as "pro_month".
        logEvent(
            event, hashMapOf(
                AnalyticsParams.ITEM_NAME to item.sku.skuDetails.productId.replace("1", ""),
                AnalyticsParams.DS_CONDITION to dsCondition
            ))

        val iapConfig = IAPItem.parseItems(ADRemoteConfig.itemStoreConfig.second.toString())

        // When any existing purchase of this sku satisfies k(), the manage-subscription page is
        // opened instead and no purchase flow starts.
        val isLifetime =
            item.sku.purchases?.any { it.isAutoRenewing } == true

        if (isLifetime) {
            startActivity(viewModel.getSubscriptionsIntent(item.sku.skuDetails.productId))
            return
        }

        val purchases =
            viewModel.purchasesLiveData.value ?: emptyList()

        // The purchase flow launches only when no owned purchase contains a product that the
        // config marks as lifetime; otherwise the method returns silently. currentPlan is the last
        // product of the first auto-renewing purchase. It is null when no purchase auto-renews or
        // that purchase lists no products.
        val purchasedLifetime = purchases.find { purchase ->
            iapConfig.any { config ->
                purchase.products.contains(config.item) && config.isLifetime()
            }
        }

        if (purchasedLifetime == null) {
            val currentPlan = purchases.find { it.isAutoRenewing }?.let { purchase ->
                purchase.products.takeIf { it.isNotEmpty() }?.last()
            }

            viewModel.launchPurchaseFlow(this, item.sku, currentPlan)
        }

    }

    // endregion

    // region: Setup

    private fun setupEdgeToEdge() {
        // API 30 and later call the window method directly, and older versions set
        // FLAG_LAYOUT_NO_LIMITS. The WindowCompat call then applies on every version, and the
        // inset listener restores spacing as margins.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }

        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyWindowInsets)
    }

    private fun handleScreenOrientation() {
        // Only API 26 leaves orientation unspecified; every other version is locked to portrait.
        requestedOrientation = if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        window.navigationBarColor = Color.BLACK
    }

    /**
     * The left, right and bottom margins follow the system bar sizes, and the top margin is left
     * as set, so content extends under the status bar. Returning CONSUMED stops these insets from
     * reaching child views.
     */
    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // This cast throws if the root's layout params are not MarginLayoutParams.
        val mlp = view.layoutParams as MarginLayoutParams
        mlp.leftMargin = insets.left
        mlp.bottomMargin = insets.bottom
        mlp.rightMargin = insets.right
        view.layoutParams = mlp
        return WindowInsetsCompat.CONSUMED
    }

    private fun setupPrivacyTerm() {
        binding.tvPrivacy.setClickListener { onPrivacyClick() }
        binding.tvTerm.setClickListener { onTermClick() }

        // This HTML text is the initial content; the first non-empty list in onSkuDetailsLoaded
        // replaces it with plan text.
        binding.tvTermDescription.text =
            Html.fromHtml(this.getString(R.string.term_ds_4), Html.FROM_HTML_MODE_LEGACY)
    }

    private fun onPrivacyClick() {
        val privacyUrl = getString(R.string.privacy_url)
        val privacyPost = getString(R.string.privacy_post)

        // Both calls run in sequence: the URL chooser first, then the Play Store.
        openUrlWithChooser(privacyUrl, privacyPost)
        openPlayStore()
    }

    private fun onTermClick() {
        val termUrl = getString(R.string.term_url)
        val termPost = getString(R.string.term_post)

        openUrlWithChooser(termUrl, termPost)
        openPlayStore()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Forcing fontScale to 1 makes text ignore the system font-size setting. The override is
        // applied only when the scale differs, and it must happen before super.attachBaseContext.
        val config: Configuration? = newBase?.resources?.configuration
        val overrideConfig = Configuration(config)
        if (overrideConfig.fontScale != 1f) {
            overrideConfig.fontScale = 1f
            applyOverrideConfiguration(overrideConfig)
        }
        super.attachBaseContext(newBase)
    }

    /**
     * Every position is a fraction of ScreenSize.height. On a 2000 px screen, the top margins are
     * ivTitle 130, cvSubTitle 250, ivCenter 405, rvItems 1035 and ivBuy 1620. The heights use
     * toInt, which truncates, so rvItems is 492 and llPrivacyTerm is 102, while the margins round.
     */
    fun applyLayoutMargins() {
        binding.rvItems.layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 3)
        binding.rvItems.adapter = adapter2

        binding.rvItems.isNestedScrollingEnabled = false
        binding.bvSubTitle
            .setupWith(binding.root, eightbitlab.com.blurview.RenderScriptBlur(this))
            .setBlurRadius(4f)

        binding.ivTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (ScreenSize.height * 0.065).roundToInt()
        }

        binding.cvSubTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (ScreenSize.height * 0.125).roundToInt()
        }

        binding.ivCenter.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (ScreenSize.height * 0.2025).roundToInt()
        }

        binding.ivBuy.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (ScreenSize.height * 0.81).roundToInt()
        }

        binding.llPrivacyTerm.updateLayoutParams<ViewGroup.LayoutParams> {
            height = (ScreenSize.height * 0.05125).toInt()
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        binding.rvItems.updateLayoutParams<ViewGroup.LayoutParams> {
            height = (ScreenSize.height * 0.24625).toInt()
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        binding.rvItems.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (ScreenSize.height * 0.5175).roundToInt()
        }
    }

    // endregion

    // region: Data

    private fun readIntentExtras() {
        // Missing extras give defaults. extraInfo is kept only if the extra is a HashMap; any
        // other type yields an empty map.
        isAutoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition = intent.getStringExtra("KEY_DS_CONDITION") ?: ""
        extraInfo = (intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<String, Any>)
            ?.toImmutableMap()
            ?: emptyMap()
    }

    /**
     * Details are kept only if their product id is listed in the billing key items, and each is
     * paired with its config item. Display order is the store pack items followed by the first
     * product of each owned purchase, deduplicated. Ids with no detail, including null ids from
     * empty purchases, are dropped.
     */
    private fun updateSkuList(it: List<AugmentedSkuDetails>) {
        binding.rvItems.recycledViewPool.clear()
        adapter2.notifyDataSetChanged()
        val packs = StoreConfigItem.parse(BaseApplication.instance.getStoreId())
        val skuList = IAPItem.parseItems(BaseApplication.instance.getBillingKey())

        if (!skuList.isNull() && !packs.isNull() && !it.isNull()) {
            val skuInfoList = it
                .filter { system ->
                    !system.skuDetails.isNull() &&
                            skuList.any { item ->
                                item.item == system.skuDetails.productId
                            }
                }
                .map { augmentedSkuDetails ->
                    SkuInfo(
                        augmentedSkuDetails,
                        skuList.find {
                            it.item == augmentedSkuDetails.skuDetails.productId
                        }
                    )
                }
            val packItems = packs?.items ?: emptyList()
            val purchasedItems = (viewModel.purchasesLiveData.value ?: emptyList()).map {
                if (it.products.isNotEmpty()) it.products.first() else null
            }
            val allProducts = (packItems + purchasedItems).distinct()

            val validSkus = allProducts.mapNotNull { productId ->
                skuInfoList.firstOrNull { skuInfo ->
                    skuInfo.sku.skuDetails.productId == productId
                }
            }.toMutableList()

            // For example, with two unbought one-time products, the first is removed and one
            // remains. If every one-time product has purchases, firstIndex is -1 and nothing is
            // removed.
            val repeatedSkuCount = validSkus.count {
                (it.sku.skuDetails.productType) == BillingClient.ProductType.INAPP
            }

            // With several one-time products, drop the first one that has not been bought
            if (repeatedSkuCount > 1) {
                val firstIndex = validSkus.indexOfFirst { system ->
                    system.sku.skuDetails.productType == BillingClient.ProductType.INAPP
                            && system.sku.purchases.isNullOrEmpty()
                }

                if (firstIndex >= 0) {
                    validSkus.removeAt(firstIndex)
                }
            }


            // The last promoted item wins, overriding any earlier grid tap.
            validSkus.forEach { skuInfo ->
                if (skuInfo.isPromoted()) {
                    promotedSku = skuInfo
                }
            }

            adapter2.submitItems(validSkus)

        }
    }

    /**
     * The tapped product becomes what the buy button purchases.
     */
    private fun onItemSelected(position: Int, item: SkuInfo) {
        promotedSku = item
    }

    // endregion

    // region: Timer

    private val splashTimer = object : CountDownTimer(3000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            lifecycleScope.launchWhenResumed {
                binding.ivBack.hide()
            }
        }
    }

    /**
     * applyLayoutMargins attaches the adapter before observeViewModel subscribes, so product lists
     * always reach an attached adapter.
     */
    override fun setupView(savedInstanceState: Bundle?) {

        handleScreenOrientation()

        setupEdgeToEdge()

        setupPrivacyTerm()

        readIntentExtras()

        setupClickListeners()

        splashTimer.start()

        applyLayoutMargins()

        observeViewModel()

    }

    companion object {


        /**
         * Static and shared by every instance. The caller sets these before launch, and they are
         * nulled after use or on destroy.
         */
        var purchaseCallback: Function0<Unit>? = null

        var backCallback: Function0<Unit>? = null

        private fun getDefaultCondition(): String {
            return BillingRemoteConfig.userSegment.second.toString()
        }
    }
}
