/*
 * A launch-time purchase screen that fills fixed price views with the SKUs its base activity loads
 * and starts a billing flow when one of those views is tapped. The companion's launch stores two
 * static callbacks and then starts the activity. setupView wires the legal links, reads the intent
 * extras, builds the views, starts the back-button timer and observes purchases. A non-empty
 * purchase list fires the purchased callback, and a non-empty purchases list in the live data
 * triggers a back press. The back handler finishes the screen and dispatches on dsCondition. The
 * static callbacks are shared by all instances and are cleared on destroy.
 */
package com.game.boy.mobile.ds.ds_at_launch_v4

import ads.AdsManager
import ads.AdsRemoteConfig
import ads.EventBus
import ads.PurchaseManager
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.WindowCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import banner.SkuPriceText
import app.billing.support.FlagReader
import app.billing.support.GradientTextSpan
import app.billing.support.PurchaseVerifier
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.game.boy.R
import com.game.boy.databinding.ActivityDsAtLaunchV4Binding
import com.game.boy.mobile.feature.dialog.DsErrorDialog
import app.common.htmlToSpanned
import common.openDefaultScreen
import app.common.openUrlWithChooser
import utils.AdPlacement
import core.LegalLinkOrigin
import core.PurchaseOrigin
import core.setSafeClick
import util.show
import core.updateConfiguration
import ui.zennoto.ZennoToAdapter
import androidx.activity.OnBackPressedCallback
import unnamed.BuildFlavor
import ads.banner.InterAdsTrigger
import language.LanguageHelper
import okhttp3.internal.toImmutableMap
import org.koin.android.ext.android.inject
import app.analytics2.formatPrice
import analytics.events.RemoteConfigKeys
import screens.ScreenName
import store.ActivityViewModel
import android.content.ContextWrapper
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.util.TypedValue
import android.view.ViewGroup
import android.view.WindowManager
import java.util.HashMap
import java.util.Locale

/**
 * Supplies the hooks CommonZennoToActivity asks for: default SKU id, placement and screen names, a
 * config object, and the SKU and purchase callbacks. Prices are bound to fixed views rather than a
 * list.
 */
class DsAtLaunchV4Activity : CommonZennoToActivity<ActivityDsAtLaunchV4Binding>(
    ActivityDsAtLaunchV4Binding::class.java
) {

    /**
     * Injected through Koin and exposed to the base class as purchaseManager. The same instance
     * serves tracking, subscription intents, purchase flows and the purchases live data.
     */
    private val storeViewModel: PurchaseManager by inject()

    /**
     * Used only as an argument to the interstitial shown after the back button.
     */
    private val billingViewModel: AdsManager by inject()

    override val purchaseManager: PurchaseManager get() {
        return storeViewModel
    }

    override fun getDefaultSkuId(): String {
        return ScreenName.DS_AT_LAUNCH.key()
    }

    /**
     * Lazy, so createDsConfig returns the same ZennoToAdapter instance on every call.
     */
    private val analyticsTracker by lazy {
        ZennoToAdapter()
    }

    private val appName by lazy {
        AdsRemoteConfig.getAppNameConfig().second.toString()
    }

    /**
     * autoShow, dsCondition and extraInfo are filled by readIntentExtras and reported in onResume.
     * skuListShown makes the first non-empty SKU load the only one that sets the promoted SKU and
     * the term text.
     */
    private var autoShow = false
    private var dsCondition: String = ""
    private var extraInfo: Map<String, Any?> = emptyMap()
    private var promotedSku: SkuInfo? = null
    private var skuListShown = false

    // Reveals the back button once three seconds have passed
    private val splashTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            // Deferring to the resumed state means a timer that ends while the screen is paused
            // shows the button only when the user returns.
            lifecycleScope.launchWhenResumed {
                binding.ivBack.show()
            }
        }
    }

    override fun createDsConfig(): ActivityViewModel<*, *> {
        return analyticsTracker
    }

    override fun getPlacementName(): String {
        return RemoteConfigKeys.storeConfig.second.toString()
    }

    override fun getScreenName(): String {
        return RemoteConfigKeys.itemStoreConfig.second.toString()
    }

    /**
     * Replaces the locale with a supported language and pins fontScale to 1 through
     * applyOverrideConfiguration, so the system text size does not scale this layout. For example,
     * a device scale of 1.3 becomes 1.
     */
    override fun attachBaseContext(newBase: Context?) {
        newBase?.let {
            val updatedConfig =
                it.updateConfiguration(Locale(LanguageHelper.getSupportedLanguage(Locale.getDefault().language)))
            val baseContext =
                ContextWrapper(newBase.createConfigurationContext(updatedConfig))
            if (updatedConfig.fontScale != 1f) {
                updatedConfig.fontScale = 1f
                applyOverrideConfiguration(updatedConfig)
            }
            super.attachBaseContext(baseContext)
        }
    }

    override fun isSkuListEnabled(): Boolean {
        return BuildFlavor.isEnabled()
    }

    /**
     * Returning null gives the base class no list to fill. bindSkuPrices writes prices into named
     * views instead.
     */
    override fun getSkuRecyclerView(): RecyclerView? {
        return null
    }

    /**
     * An empty list is ignored. Otherwise the purchases are passed to storeOfflineLease with 24,
     * and the purchased callback runs, after which it is cleared so it fires at most once.
     */
    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if (purchaseList.isNotEmpty()) {
            PurchaseVerifier.storeOfflineLease(
                this@DsAtLaunchV4Activity,
                storeViewModel,
                purchaseList,
                24
            )
            invokePurchasedCallback()
        }
    }

    /**
     * bindSkuPrices runs on every load, so a later load rebinds prices and replaces the click
     * listeners, while the promoted SKU and term text keep their first values.
     */
    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        if (!skuListShown && showingSkuDetail.isNotEmpty()) {
            skuListShown = true
            promotedSku = showingSkuDetail.find { it.isPromoted }
            SkuPriceText.setSubscriptionPlansText(binding.tvTermDescription, showingSkuDetail)
        }
        bindSkuPrices(showingSkuDetail)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Portrait is locked on every API level except exactly 26, where the orientation is left
        // unspecified.
        requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        window.setNavigationBarColor(Color.BLACK)
        setupEdgeToEdge()

        binding.run {
            setupLegalLinks()
            readIntentExtras()
            setupViews()
            splashTimer.start()
            observePurchases()
        }
    }

    override fun showErrorDialog() {
        // Skips the dialog once the activity is finishing or destroyed, so the fragment
        // transaction never targets a dead activity. Confirming routes to onCloseWhenError.
        if (!isDestroyed && !isFinishing) {
            val dialog = DsErrorDialog().apply {
                setOnConfirm {
                    onCloseWhenError()
                }
            }
            dialog.show(supportFragmentManager, DsErrorDialog::class.java.simpleName)
        }
    }

    override fun isLoadingEnabled(): Boolean {
        return true
    }

    private fun setupViews() {
        binding.run {
            val text = getString(R.string.common_recommend)
            val spannable = SpannableString(text)
            // The gradient span covers the whole recommend string, from 0 to its length.
            spannable.setSpan(
                GradientTextSpan(tvOffline, text),
                0,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvOffline.text = spannable

            // Both branches end in a dispatcher back press. With the flag set, that press happens
            // only in the interstitial's completion lambda, so the screen stays open while the ad
            // shows.
            ivBack.setSafeClick {
                if (FlagReader.isShowInterAdsAfterBack) {
                    InterAdsTrigger.showInterAds(
                        billingViewModel,
                        this@DsAtLaunchV4Activity,
                        eventType = "DS_CLOSE",
                        billingClientManager = storeViewModel
                    ) {
                        onBackPressedDispatcher.onBackPressed()
                    }
                } else {
                    onBackPressedDispatcher.onBackPressed()
                }
            }

            // Enabled from the start, so it takes every back press, including system back and
            // those dispatched from observePurchases. The comparison strings are lowercased, so
            // dsCondition must arrive in lowercase to match. For example, "at_launch" invokes
            // onDsClose, but "AT_LAUNCH" falls to the else branch and posts PurchaseOrigin. The
            // lock interstitial condition posts nothing.
            onBackPressedDispatcher.addCallback(this@DsAtLaunchV4Activity, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    this@DsAtLaunchV4Activity.finish()
                    when (dsCondition) {
                        "ONBOARDING".lowercase(Locale.ROOT),
                        "AT_LAUNCH".lowercase(Locale.ROOT) -> {
                            invokeOnDsClose()
                        }

                        "LOCK_INTERSTITIAL_AD_BREAK".lowercase(Locale.ROOT) -> {}

                        else -> {
                            EventBus.post(PurchaseOrigin)
                        }
                    }
                }
            })
        }
    }

    private fun observePurchases() {
        // Any non-empty purchases list closes the screen through the back handler above.
        // Exceptions thrown inside are only printed.
        storeViewModel.purchasesLiveData.observe(this) { purchases ->
            try {
                if (purchases.isNotEmpty()) {
                    onBackPressedDispatcher.onBackPressed()
                }
            } catch (e: RuntimeException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops onFinish from running after destruction. Clearing the static
        // callbacks keeps them from outliving this screen.
        splashTimer.cancel()
        resetCallbacks()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so tracking is refreshed after returning from the billing flow or
        // a legal link. The class name fills both screen fields.
        storeViewModel.setTrackingInfo(
            DsAtLaunchV4Activity::class.java.simpleName,
            DsAtLaunchV4Activity::class.java.simpleName,
            autoShow,
            dsCondition,
            "",
            extraInfo
        )
    }

    private fun purchaseSku(item: SkuInfo) {
        val itemStoreJson = RemoteConfigKeys.itemStoreConfig.second.toString()
        val productsList = IAPItem.parseItems(itemStoreJson)
        // True when the list from item.sku.c() holds an auto-renewing purchase. In that case the
        // subscriptions intent is started and no purchase flow begins.
        val hasSubscription = item.sku.c()
            ?.any { purchase -> purchase.isAutoRenewing } == true
        if (hasSubscription) {
            startActivity(storeViewModel.getSubscriptionsIntent(item.sku.d().productId))
            return
        }
        var purchaseOfOneTime: Purchase? = null
        val purchases = storeViewModel.purchasesLiveData.value ?: emptyList()
        // Owned purchases are matched against the lifetime items parsed from the item store config
        // JSON. If any product id matches a lifetime item, no flow is launched.
        for (purchase in purchases) {
            val productId = purchase.products
            val matching = productsList.find { product ->
                productId.any { it == product.item } && product.isLifetime()
            }
            if (matching != null) {
                purchaseOfOneTime = purchase
                break
            }
        }
        if (purchaseOfOneTime == null) {
            // Passes the last product id of the first auto-renewing purchase, or null when there
            // is none. For example, owning one auto-renewing monthly purchase sends its id
            // alongside the new SKU.
            val pendingOneTime = purchases.find { it.isAutoRenewing }
            val productId = pendingOneTime
                ?.products
                ?.lastOrNull()

            storeViewModel.launchPurchaseFlow(this@DsAtLaunchV4Activity, item.sku, productId)
        }
    }

    private fun setupEdgeToEdge() {
        // API 30 and above use setDecorFitsSystemWindows. Older versions use
        // FLAG_LAYOUT_NO_LIMITS, and WindowCompat then applies the same setting on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Only the left, right and bottom margins take system-bar insets, so content still draws
        // under the status bar. A 48px navigation bar gives bottomMargin 48. Returning CONSUMED
        // keeps child views from receiving the insets.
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

    private fun bindSkuPrices(showingSkuDetail: List<SkuInfo>) {
        val binding = this.binding
        for (skuInfo in showingSkuDetail) {
            // The loop handles subscriptions only. One-time products are checked after it.
            if (skuInfo.sku.d().productType != BillingClient.ProductType.SUBS) {
                continue
            }
            // A promoted subscription fills the trial text and buy button, and continue skips the
            // monthly and yearly title checks for it. The trial or non-trial string is formatted
            // with the price.
            if (skuInfo.isPromoted) {
                binding.tvTrial.show()
                binding.llBuy.show()

                binding.run {
                    tvTrial.text = String.format(
                        getString(
                            if (skuInfo.isTrial) R.string.ds_v2_trial_value_trial else R.string.ds_v2_trial_value_non_trial
                        ),
                        skuInfo.sku.d().formatPrice()
                    )
                    tvBtnDescription.isVisible = skuInfo.isTrial
                    tvBtnTrial.isVisible = skuInfo.isTrial
                    tvBtnNonTrial.isVisible = !skuInfo.isTrial

                    llBuy.setSafeClick {
                        purchaseSku(skuInfo)
                    }
                }
                continue
            }

            // The title match is case-sensitive, so "monthly" would not fill this slot.
            if (skuInfo.iapItem?.title?.contains("Monthly") == true) {
                binding.run {
                    tvMonthlyTitle.text = getString(R.string.title_monthly)
                    tvMonthlyPrice.text = skuInfo.sku.d().formatPrice()
                    // Posting delays the check until after layout, when lineCount is known. A
                    // price that wraps to two or more lines drops to 18dp.
                    tvMonthlyPrice.post {
                        if (tvMonthlyPrice.lineCount >= 2) {
                            tvMonthlyPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                        }
                    }
                    rlMonthly.show()
                    rlMonthly.setSafeClick {
                        purchaseSku(skuInfo)
                    }
                }
            }

            if (skuInfo.iapItem?.title?.contains("Yearly") == true) {
                binding.run {
                    tvYearlyTitle.text = getString(R.string.yearly_plan)
                    tvYearlyPrice.text = skuInfo.sku.d().formatPrice()
                    tvYearlyFormat.text = skuInfo.iapItem?.format
                    tvYearlyPrice.post {
                        if (tvYearlyPrice.lineCount >= 2) {
                            tvYearlyPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                        }
                    }
                    rlYearly.show()
                    rlYearly.setSafeClick {
                        purchaseSku(skuInfo)
                    }
                }
            }
        }

        // A one-time product whose item contains "lifetime" reuses the yearly slot, replacing its
        // title, price and click target. tvYearlyFormat keeps whatever the yearly pass set.
        val lifetimeSku = showingSkuDetail.find { sku ->
            sku.sku.d().productType == BillingClient.ProductType.INAPP &&
                    sku.iapItem?.item?.contains("lifetime") == true
        }
        if (lifetimeSku != null) {
            binding.run {
                tvYearlyTitle.text = getString(R.string.title_lifetime)
                tvYearlyPrice.text = lifetimeSku.sku.d().formatPrice()
                tvYearlyPrice.post {
                    if (tvYearlyPrice.lineCount >= 2) {
                        tvYearlyPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    }
                }
                rlYearly.show()
                rlYearly.setSafeClick {
                    purchaseSku(lifetimeSku)
                }
            }
        }
    }

    /**
     * Missing extras leave false and an empty string. KEY_EXTRA_INFO becomes an empty map unless
     * it is a HashMap, and it is otherwise copied into an immutable map.
     */
    private fun readIntentExtras() {
        autoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition = intent.getStringExtra("KEY_DS_CONDITION").orEmpty()
        val extras = intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<String, Any?>
        extraInfo = extras?.toImmutableMap().orEmpty()
    }

    /**
     * Each of the three links posts LegalLinkOrigin, opens its URL through a chooser, then calls
     * openDefaultScreen, in that order.
     */
    private fun setupLegalLinks() {
        binding.run {
            tvTitle.text = getString(R.string.common_try_for_free).htmlToSpanned()
            tvPrivacy.setSafeClick {
                EventBus.post(LegalLinkOrigin)
                openUrlWithChooser(
                    getString(R.string.common_privacy_policy_url),
                    getString(R.string.common_privacy_policy)
                )
                openDefaultScreen()
            }
            tvTerm.setSafeClick {
                EventBus.post(LegalLinkOrigin)
                openUrlWithChooser(
                    getString(R.string.common_terms_of_use_url),
                    getString(R.string.common_terms_of_use)
                )
                openDefaultScreen()
            }
            tvCancel.setSafeClick {
                EventBus.post(LegalLinkOrigin)
                openUrlWithChooser(
                    getString(R.string.common_cancel_policy_url),
                    getString(R.string.common_cancel_policy)
                )
                openDefaultScreen()
            }
            tvTermDescription.text =
                getString(R.string.ds_v2_description_term).htmlToSpanned()
        }
    }

    /**
     * The callbacks live here so launch can set them before any instance exists. Each invoke
     * helper clears its callback after running, so it fires at most once per launch.
     */
    companion object {

        private var purchasedCallBack: (() -> Unit)? = null
        private var onDsClose: (() -> Unit)? = null

        private fun resetCallbacks() {
            purchasedCallBack = null
            onDsClose = null
        }

        private fun invokePurchasedCallback() {
            purchasedCallBack?.invoke()
            purchasedCallBack = null
        }

        private fun invokeOnDsClose() {
            onDsClose?.invoke()
            onDsClose = null
        }

        /**
         * The callbacks are stored even when context is null, in which case nothing starts.
         */
        fun launch(
            context: Context?,
            isAutoShow: Boolean,
            isDirectToGP: Boolean,
            dsCondition: String,
            placement: AdPlacement?,
            purchasedCallBack: () -> Unit,
            onDsClose: () -> Unit
        ) {
            Companion.purchasedCallBack = purchasedCallBack
            Companion.onDsClose = onDsClose
            context?.run {
                val intent = CommonZennoToActivity.createIntent(
                    this,
                    DsAtLaunchV4Activity::class.java,
                    isAutoShow,
                    isDirectToGP,
                    dsCondition,
                    HashMap<String, Any?>()
                )
                // Only the lowercase "lock_game" condition adds FLAG_ACTIVITY_NEW_TASK.
                if (dsCondition == "LOCK_GAME".lowercase(Locale.ROOT)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra(
                    "FROM_SCREEN",
                    placement
                )
                // The extra-info map sent here is always empty, so extraInfo on this path is
                // empty.
                startActivity(intent)
            }
        }
    }
}
