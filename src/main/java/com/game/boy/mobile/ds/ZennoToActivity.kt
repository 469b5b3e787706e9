/*
 * Shows a purchase screen that lists subscription and one-time products and starts a purchase or a
 * subscription-management flow when a row is tapped. setupView prepares the window, the links,
 * back handling, a three-second auto-hide of the back button and the LiveData observers. Each
 * product-details emission runs bindSkus, which merges billing details with the store and item
 * configuration, then fills the free-trial, monthly and yearly views. Values read from the intent
 * feed the analytics in onResume and onDestroy and choose where a back press goes. The static
 * callbacks in the companion each fire at most once and are cleared in onDestroy.
 */
package com.game.boy.mobile.ds

import analytics.Analytics
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import billing.BillingConfigKeys
import ads.EventBus
import ads.PurchaseManager
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.Purchase
import com.game.boy.R
import com.game.boy.databinding.ActivityZennoToBinding
import app.common.isNull
import common.onExternalLinkOpened
import app.common.openUrlWithChooser
import core.PurchaseOrigin
import utils.hide
import extensions.onClick
import app.billing.support.loadBackground
import okhttp3.internal.toImmutableMap
import org.koin.android.ext.android.inject
import app.analytics2.getProductName
import analytics.AugmentedSkuDetails
import app.store.StoreAdapter
import store.ActivityViewModel
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import analytics.events.RemoteConfigKeys
import unnamed.BuildFlavor
import banner.setSubscriptionPlansText
import java.util.Locale

class ZennoToActivity :
    CommonZennoToActivity<ActivityZennoToBinding>(ActivityZennoToBinding::class.java) {

    /**
     * Injected with Koin and exposed to the base class through purchaseManager, so both sides
     * share one billing state.
     */
    private val viewModel by inject<PurchaseManager>()
    val adapter by lazy { StoreAdapter() }
    /**
     * These three fields keep their defaults until readIntentExtras runs inside setupView.
     */
    private var isAutoShow2 = false
    /**
     * Makes onSkuDetailsLoaded act only once, on the first non-empty list.
     */
    private var hasShownSkus = false
    private var dsCondition2: String = ""
    private val sourceName by lazy {
        BillingConfigKeys.userSegment.second.toString()
    }

    /**
     * Held as a read-only copy of the intent extra, and passed as trackingExtraInfo on every
     * resume.
     */
    private var extraInfo2 = emptyMap<String, Any>()
    companion object {
        // These are static, so every instance of the screen sees the same callbacks. Each is
        // invoked at most once, then nulled, and onDestroy clears both.
        var onPurchaseCallback: (() -> Unit)? = null
        var onBackCallback: (() -> Unit)? = null
    }

    override val purchaseManager: PurchaseManager get() = viewModel

    /**
     * The same adapter instance serves as the config, and onResume attaches its item click
     * listener.
     */
    override fun createDsConfig(): ActivityViewModel<*, *> =
        adapter

    override fun getPlacementName(): String =
        RemoteConfigKeys.storeConfig.second.toString()

    override fun getScreenName(): String =
        RemoteConfigKeys.itemStoreConfig.second.toString()

    override fun isSkuListEnabled(): Boolean {
        return BuildFlavor.isEnableSkuList
    }

    override fun getSkuRecyclerView(): RecyclerView?{
        //disabled
        return null
    }
    /**
     * Set either by the first pick in onSkuDetailsLoaded or by a row click in onResume.
     */
    private var selectedSku: SkuInfo? = null

    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        // Later calls return early even if the list has changed.
        if (hasShownSkus) return
        if (showingSkuDetail.isEmpty()) return
        hasShownSkus = true
        // List order decides: the first entry that is either "inapp" or promoted wins, and its
        // row is the one selected.
        showingSkuDetail.find { it.sku.skuDetails.productType == "inapp" || it.isPromoted }?.apply {
            selectedSku = this
        }
        //If no sku is chosen, the adapter gets -1 (nothing selected)
        adapter.setSelectedIndex(showingSkuDetail.indexOf(selectedSku))
        // Replaces the HTML text that setupTermsText put into the same view.
        binding.tvTermDescription.setSubscriptionPlansText(
            skuPriceList = showingSkuDetail,
        )

    }

    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {

        // An empty update leaves the callback pending, while a non-empty one fires it once and
        // drops it.
        if (purchaseList.isNotEmpty()) {
            onPurchaseCallback?.invoke()
            onPurchaseCallback = null
        }

    }

    /**
     * Pins fontScale to 1 so the layout ignores the system font size. The override is applied only
     * when the scale differs, for example 1.3 becomes 1.0.
     */
    override fun attachBaseContext(newBase: Context?) {
        val override = Configuration(newBase?.resources?.configuration)
        // Set font scale in the new Configuration object
        if (override.fontScale != 1f) {
            override.fontScale = 1f
            applyOverrideConfiguration(override)
        }
        super.attachBaseContext(newBase)
    }

    // Hides the back button a few seconds after the screen opens
    private val autoHideTimer = object : CountDownTimer(3000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) = Unit

        // Runs 3000 ms after start(). launchWhenResumed delays the hide until the activity is
        // resumed, so a timer that ends while paused hides the button on return.
        override fun onFinish() {
            lifecycleScope.launchWhenResumed {
                binding.ivBack.hide()
            }
        }

    }


    /**
     * Missing extras fall back to false, an empty string and an empty map. A KEY_EXTRA_INFO value
     * that is not a HashMap also gives an empty map, through as?.
     */
    fun readIntentExtras() {
        isAutoShow2 = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition2 = intent.getStringExtra("KEY_DS_CONDITION").orEmpty()
        extraInfo2 =  intent?.extras?.get("KEY_EXTRA_INFO")?.let {
            it as? HashMap<String, Any>
        } ?.toImmutableMap() ?: emptyMap()
    }

    override fun setupView(savedInstanceState: Bundle?) {

        // Only API 26 exactly gets an unspecified orientation, and every other level is locked to
        // portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        window.setNavigationBarColor(Color.BLACK)

        setupWindowInsets()

        with(binding) {
            setupTermsText()

            readIntentExtras()

            setupButtons()

            autoHideTimer.start()

            observeViewModel()

        }

        // An empty list passes the guard in bindSkus but builds no SkuInfo, so no product view
        // changes until productDetailsLiveData emits.
        bindSkus(listOf())
    }


    override fun isLoadingEnabled() = true

    /**
     * Cancelling the timer stops onFinish from running after destruction, and nulling the static
     * callbacks stops a later screen from firing them.
     */
    override fun onDestroy() {
        super.onDestroy()
        Analytics.logEvent(
            event = AdsEventTracker.screenCloseEvent(),
            params = hashMapOf<String, Any>(
                AnalyticsParams.DS_CONDITION to dsCondition2
            )
        )
        autoHideTimer.cancel()
        onPurchaseCallback = null
        onBackCallback = null
    }

    /**
     * Runs on every resume, so the view event, the tracking info and the click listener are all
     * sent again each time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        Analytics.logEvent(
            event = AdsEventTracker.screenViewEvent(),
            params = hashMapOf<String, Any>(
                AnalyticsParams.DS_CONDITION to dsCondition2
            )
        )
        viewModel.setTrackingInfo(
            pageName = ZennoToActivity::class.java.simpleName,
            dsName = ZennoToActivity::class.java.simpleName,
            isEnabled = isAutoShow2,
            dsCondition = dsCondition2,
            connectionStatus = "",
            trackingExtraInfo = extraInfo2
        )


        createDsConfig().apply {
            // The position is ignored. The tapped row becomes selectedSku and goes straight to
            // purchaseSku.
            setOnItemClickListener { pos, sku ->
                selectedSku = sku
                purchaseSku(sku)
            }
        }

    }



    /**
     * Draws edge to edge and turns system-bar insets into left, right and bottom margins on the
     * root view. The top inset is not applied. Returning CONSUMED keeps the insets from reaching
     * child views.
     */
    private fun setupWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root
        ) { v, insets ->
            val insetValues = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = insetValues.left
                bottomMargin = insetValues.bottom
                rightMargin = insetValues.right
            }.also {
                v.layoutParams = it
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * ivBack goes through the dispatcher, so it reaches the same callback as the system back
     * gesture.
     */
    fun setupButtons() = with(binding) {
        ivBack.onClick {
            onBackPressedDispatcher.onBackPressed()
        }
        ivCenter.loadBackground(
            ContextCompat.getDrawable(
                this@ZennoToActivity, R.drawable.bg_ds
            )
        )
        // handleOnBackPressed finishes first, then routes on dsCondition2 compared with lowercase
        // constants. For example, "onboarding" or "at_launch" fires onBackCallback once,
        // "lock_interstitial_ad_break" does nothing, and anything else, including "" or an
        // uppercase "ONBOARDING", posts PurchaseOrigin.
        onBackPressedDispatcher.addCallback(this@ZennoToActivity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    this@ZennoToActivity.finish()
                    when (dsCondition2) {
                        "ONBOARDING".lowercase(Locale.ROOT), "AT_LAUNCH".lowercase(Locale.ROOT) -> {
                            onBackCallback?.invoke()
                            onBackCallback = null
                        }

                        "LOCK_INTERSTITIAL_AD_BREAK".lowercase(Locale.ROOT) -> {

                        }

                        else -> {
                            EventBus.post(PurchaseOrigin)

                        }
                    }

                }

            })
    }



    fun observeViewModel() {

        // A non-empty purchase list closes the screen through the back routing above. If the
        // LiveData already holds purchases when observation starts, the screen closes right away.
        viewModel.purchasesLiveData.observe(this@ZennoToActivity) {
            if (it.isNotEmpty()) {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        viewModel.productDetailsLiveData.observe(this@ZennoToActivity) {
            bindSkus(it)
        }
    }

    /**
     * Logs the click with the product id, after every "1" is removed from it. A product with any
     * auto-renewing purchase opens subscription management. Otherwise, if an existing purchase
     * holds an item that the config marks lifetime, nothing starts. If not, the billing flow
     * launches.
     */
    fun purchaseSku(sku: SkuInfo) {
        Analytics.logEvent(
            event = AdsEventTracker.purchaseClickEvent(),
            params = hashMapOf<String, Any>(
                AnalyticsParams.ITEM_NAME to sku.sku.skuDetails.productId.replace("1", ""),
                AnalyticsParams.DS_CONDITION to dsCondition2
            )
        )
        // Parsed from the remote item-store config, not from the billing key that bindSkus uses.
        val iapItems = IAPItem.parseItems(RemoteConfigKeys.itemStoreConfig.second.toString())
        // A null purchases list stays null through the safe call, and == true then gives false.
        val isUpgrading = sku.sku.purchases?.filter {
            it.isAutoRenewing
        }.let {
            it?.isNotEmpty() == true
        }
        if (isUpgrading) {
            startActivity(viewModel.getSubscriptionsIntent(sku.sku.skuDetails.productId))
        } else {
            val hasAnyLifeTimePurchase = viewModel.purchasesLiveData.value.orEmpty().find {
                iapItems.any { iapItem ->
                    it.products.contains(iapItem.item) && iapItem.isLifetime()
                }
            }
            if (hasAnyLifeTimePurchase == null) {
                val hasPurchasedOtherSub =
                    viewModel.purchasesLiveData.value.orEmpty().find { it.isAutoRenewing }

                // oldSkuId is the last product of the first auto-renewing purchase, so [a, b]
                // gives "b", and it is null when no subscription exists.
                val oldSkuId = hasPurchasedOtherSub?.products?.takeIf { it.isNotEmpty() }?.last()
                viewModel.launchPurchaseFlow(this, sku.sku, oldSkuId)

            }
        }
    }

    /**
     * Pairs each product detail with the config item of the same id, or with null, then orders
     * them by store config ids and then by the first product of each purchase. For example, store
     * [m, y] plus a purchase of [l] gives m, y, l. Details in neither list are dropped.
     */
    fun bindSkus(productDetails: List<AugmentedSkuDetails>) {
        val storeConfigItem = StoreConfigItem.fromJson(BaseApplication.instance.getStoreId())
        val iapItems = IAPItem.parseItems(BaseApplication.instance.getBillingKey())

        // Stops when the store config or the item list fails to parse.
        if (iapItems.isNull() || storeConfigItem.isNull() || productDetails.isNull()) return

        val skuInfos = productDetails.map { details ->
            SkuInfo(
                sku = details,
                iapItem = iapItems?.find {
                    it.item == details.skuDetails.productId
                }
            )
        }

        // Combine all SKU IDs from storeConfigItem and purchases
        val storeSkuIds = storeConfigItem?.items.orEmpty()
        // A purchase with no products gives null here, and null matches no productId in
        // mapNotNull.
        val purchasedSkuIds = viewModel.purchasesLiveData.value.orEmpty().map { it.products.firstOrNull() }
        val allSkuIds = (storeSkuIds + purchasedSkuIds).distinct()

        val orderedSkuInfos = allSkuIds.mapNotNull { skuId ->
            skuInfos.find { it.sku.skuDetails.productId == skuId }
        }.toMutableList()

        // With more than one one-time product, drop the first one that has no purchase
        if (orderedSkuInfos.count { it.sku.skuDetails.productType == "inapp" } > 1) {
            // With inapp A unpurchased and inapp B purchased, A is removed and B later fills the
            // yearly view. If both are unpurchased, the first one goes.
            orderedSkuInfos.find { it.sku.skuDetails.productType == "inapp" && it.sku.purchases.isNullOrEmpty() }?.let {
                orderedSkuInfos.remove(it)
            }
        }

        // Display Free Trial (promoted subscription) and Monthly (other subscriptions)
        val configuredItems = IAPItem.parseItems(RemoteConfigKeys.itemStoreConfig.second.toString())
        // Only "subs" products listed in the item config are shown. Promoted ones fill the
        // free-trial views and the rest fill tvMonthly. With several of one kind, the last in
        // order wins, because each one overwrites the text and the click handler.
        orderedSkuInfos.forEach { info ->
            if (info.sku.skuDetails.productType == "subs" && configuredItems.find { it.item == info.sku.skuDetails.productId } != null) {
                if (info.isPromoted) {
                    with(binding) {
                        // The title format gets the literal "3 days", and the subtitle gets the
                        // product name and the config title.
                        tvFreeTrial.text = String.format(getString(R.string.text_purchase_title), "3 days")
                        tvFreeTrial2.text = String.format(getString(R.string.text_purchase_subtitle), info.sku.skuDetails.getProductName(), info.iapItem?.title)
                        btnFreeTrial.onClick {
                            purchaseSku(info)
                        }
                    }
                } else {
                    with(binding) {
                        // A product with no matching config item shows the text "null" as its
                        // title.
                        tvMonthly.text = "${info.iapItem?.title} \n ${info.sku.skuDetails.getProductName()}"
                        tvMonthly.onClick {
                            purchaseSku(info)
                        }

                        // Calculate the width of the text
                        val textWidth = tvMonthly.paint.measureText(tvMonthly.text.toString())

                        // Create a LinearGradient with the calculated width
                        val shader = LinearGradient(
                            0f, 0f, textWidth, tvMonthly.textSize, intArrayOf(
                                Color.parseColor("#833AB4"),
                                Color.parseColor("#FD1D1D"),
                                Color.parseColor("#FCB045")
                            ), null, Shader.TileMode.CLAMP
                        )

                        // Apply the gradient to the TextView
                        tvMonthly.paint.shader = shader
                    }
                }
            }
        }

        // Display Yearly/Lifetime
        val yearlyLifetimeSku = orderedSkuInfos.find { info ->
            info.sku.skuDetails.productType == "inapp"
        }

        // Uses the first inapp left after the removal step. The gradient runs from 0 to the
        // measured width of the whole text, and CLAMP keeps the end colors beyond it.
        yearlyLifetimeSku?.let { info ->
            with(binding) {
                tvYearly.text = "${info.iapItem?.title} \n ${info.sku.skuDetails.getProductName()}"
                tvYearly.onClick {
                    purchaseSku(info)
                }

                // Calculate the width of the text
                val textWidth = tvYearly.paint.measureText(tvYearly.text.toString())

                // Create a LinearGradient with the calculated width
                val shader = LinearGradient(
                    0f, 0f, textWidth, tvYearly.textSize, intArrayOf(
                        Color.parseColor("#833AB4"),
                        Color.parseColor("#FD1D1D"),
                        Color.parseColor("#FCB045")
                    ), null, Shader.TileMode.CLAMP
                )

                // Apply the gradient to the TextView
                tvYearly.paint.shader = shader
            }
        }
    }

    /**
     * Both links open through a chooser and then call onExternalLinkOpened. The description is
     * parsed as legacy-mode HTML and can later be replaced by onSkuDetailsLoaded.
     */
    fun setupTermsText(
    ) = with(
        binding
    ) {

        tvPrivacy.onClick {
            val url = getString(R.string.text_privacy_url)
            val title = getString(R.string.text_privacy_policy)
            openUrlWithChooser(url, title)
            onExternalLinkOpened()
        }
        tvTerm.onClick {
            val url = getString(R.string.text_term_url)
            val title = getString(R.string.text_term_of_use)
            openUrlWithChooser(url, title)
            onExternalLinkOpened()
        }
        tvTermDescription.text = Html.fromHtml(
            getString(R.string.text_purchase_term),
            Html.FROM_HTML_MODE_LEGACY
        )
    }

}
