/*
 * Runs an onboarding store screen that lists SKUs, starts purchases and closes once purchases come
 * back. Setup reads the launch extras, lays the window out edge to edge and wires the privacy,
 * terms, cancel and back links. onResume then logs the screen, passes those extras to the injected
 * PurchaseManager as tracking data and routes SKU taps through the shared SkuListAdapter into
 * purchaseSku. The overridden callbacks use the first non-empty SKU list to fill the trial and
 * plan texts, and turn a non-empty purchase update into a stored lease and a finish. Companion
 * helpers take the activity as a parameter and hold the launch builder, click handlers and view
 * factories.
 */
package com.game.boy.mobile.feature.ob.ob3.ds

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import ads.PurchaseManager
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import analytics.events.RemoteConfigKeys
import app.billing.support.FlagReader
import app.billing.support.PurchaseVerifier
import app.common.openUrlWithChooser
import app.common.showRatingPrompt
import app.common.toHtml
import app.pricing.SkuListAdapter
import banner.setSubscriptionPlansText
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.Purchase
import com.game.boy.R
import com.game.boy.databinding.ActivityDsObV3Binding
import com.game.boy.mobile.ds.discount.DSDiscountActivity
import config.ConfigRepository
import language.LanguageHelper
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import okhttp3.internal.toImmutableMap
import org.koin.android.ext.android.inject
import screens.ScreenName
import store.ActivityViewModel
import analytics.Analytics
import utils.AdPlacement
import utils.ViewUtils
import unnamed.BuildFlavor
import java.util.HashMap
import java.util.Locale

/**
 * Direct store screen shown during onboarding.
 */
class DsObV3Activity : CommonZennoToActivity<ActivityDsObV3Binding>(
    ActivityDsObV3Binding::class.java
) {

    /**
     * Read from the launch intent; it is passed both to the tracking info and to the discount
     * screen opened on back.
     */
    var isAutoShow = false

    /**
     * Launch condition string; it becomes empty when the extra is missing. It is logged with every
     * screen event and sent as tracking data.
     */
    private var dsCondition: String = ""
    private var extraInfo: Map<String, Any?> = emptyMap()
    /**
     * Guards onSkuDetailsLoaded so the texts are filled from the first non-empty SKU list only.
     */
    private var hasShownSkus: Boolean = false

    private val purchaseViewModel: PurchaseManager by inject()
    private val analytics: ConfigRepository by inject()
    /**
     * Lazily built once, so createDsConfig, the SKU listener and onSkuSelected all work on the
     * same adapter instance.
     */
    val storeViewModel: SkuListAdapter by lazy { createStoreViewModel() }

    private val tooltip: Balloon by lazy {
        createTooltip(this)
    }

    /**
     * Rebuilds the context in the supported app language and pins fontScale to 1.0 through an
     * override configuration. A font scale of 1.3, for example, is reset to 1.0 before super gets
     * the wrapped context.
     */
    override fun attachBaseContext(newBase: Context?) {
        newBase?.let {
            val currentLanguage = Locale.getDefault().language
            val appFriendlyLanguage = LanguageHelper.getSupportedLanguage(currentLanguage)
            val locale = Locale(appFriendlyLanguage)
            val config = ViewUtils.createLocaleConfiguration(it, locale)
            val localizedContext = newBase.createConfigurationContext(config)

            val wrappedContext = ContextWrapper(localizedContext)
            if (config.fontScale != 1.0f) {
                config.fontScale = 1.0f
                applyOverrideConfiguration(config)
            }
            super.attachBaseContext(wrappedContext)
        }
    }

    /**
     * Runs on every resume, so the screen event is logged and the listener re-registered each
     * time. It relies on readIntentExtras having filled dsCondition and extraInfo.
     */
    override fun onResume() {
        super.onResume()
        Analytics.logEvent(AdsEventTracker.screenEvent(), hashMapOf(AnalyticsParams.DS_CONDITION to dsCondition))
        purchaseViewModel.setTrackingInfo(
            DsObV3Activity::class.java.simpleName,
            DsObV3Activity::class.java.simpleName,
            isAutoShow,
            dsCondition,
            "",
            extraInfo,
        )
        // A tapped row first becomes the selected index, then goes to purchaseSku.
        createDsConfig().setOnSkuSelectedListener { i, skuInfo ->
            onSkuSelected(this, i, skuInfo)
        }
    }

    override fun isLoadingEnabled(): Boolean = true

    override fun getPlacementName(): String {
        return RemoteConfigKeys.storeConfig.second.toString()
    }

    override fun getScreenName(): String {
        // Uses the same config key that purchaseSku reads to build featuredPlans.
        return RemoteConfigKeys.itemStoreConfig.second.toString()
    }

    override val purchaseManager: PurchaseManager get() = purchaseViewModel

    override fun createDsConfig(): ActivityViewModel<*, *> = storeViewModel

    /**
     * Returns null when the layout has no rv_pack view.
     */
    override fun getSkuRecyclerView(): RecyclerView? = findViewById(R.id.rv_pack)

    override fun isSkuListEnabled(): Boolean = BuildFlavor.isEnabled()

    override fun getDefaultSkuId(): String = ScreenName.DS_OB.value

    companion object Launcher {

        /**
         * Does nothing for a null context. Only shouldTopTask == true adds FLAG_ACTIVITY_NEW_TASK,
         * so both null and false leave the flags unchanged.
         */
        fun launch(
            context: Context?,
            isAutoClose: Boolean,
            isAutoShow: Boolean,
            dsCondition: String,
            extraInfo: HashMap<*, *>,
            shouldTopTask: Boolean?,
            fromScreen: AdPlacement?,
        ) {
            context?.let {
                val intent = CommonZennoToActivity.createIntent(
                    it,
                    DsObV3Activity::class.java,
                    isAutoClose,
                    isAutoShow,
                    dsCondition,
                    extraInfo
                )
                if (shouldTopTask == true) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("FROM_SCREEN", fromScreen)
                it.startActivity(intent)
            }
        }

        private fun onSkuSelected(activity: DsObV3Activity, i: Int, skuInfo: SkuInfo) {
            activity.storeViewModel.setSelectedIndex(i)
            activity.purchaseSku(skuInfo)
        }

        private fun onPrivacyClick(activity: DsObV3Activity, view: View) {
            val url = activity.getString(R.string.privacy_url)
            val title = activity.getString(R.string.code_mgmt_shared_privacy_btn)
            activity.openUrlWithChooser(url, title)
            activity.showRatingPrompt()
        }

        private fun onTermClick(activity: DsObV3Activity, view: View) {
            val urlCopyright = activity.getString(R.string.url_eula)
            val eulaBtn = activity.getString(R.string.code_mgmt_eula_btn)
            activity.openUrlWithChooser(urlCopyright, eulaBtn)
            activity.showRatingPrompt()
        }

        private fun onCancelClick(activity: DsObV3Activity, view: View) {
            val cancelLink = activity.getString(R.string.cancel_iap)
            val cancelTitle = activity.getString(R.string.cancel_iap_alt)
            activity.openUrlWithChooser(cancelLink, cancelTitle)
            activity.showRatingPrompt()
        }

        /**
         * The discount screen opens only when FlagReader.isShowDSDiscount is set, with condition
         * "onboarding" and an empty extra map. This screen finishes in either case.
         */
        private fun onBackClick(activity: DsObV3Activity, view: View) {
            if (FlagReader.isShowDSDiscount) {
                activity.startActivity(
                    CommonZennoToActivity.createIntent(
                        activity,
                        DSDiscountActivity::class.java,
                        false,
                        activity.isAutoShow,
                        "ONBOARDING".lowercase(),
                        HashMap<Any, Any>()
                    )
                )
            }
            activity.finish()
        }

        /**
         * Applies system-bar insets to the left, bottom and right margins but not the top.
         * Returning CONSUMED stops the insets from reaching child views. The view's layout params
         * must be MarginLayoutParams, or the cast throws.
         */
        private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = insets.left
            layoutParams.bottomMargin = insets.bottom
            layoutParams.rightMargin = insets.right
            view.layoutParams = layoutParams
            return WindowInsetsCompat.CONSUMED
        }

        private fun createStoreViewModel(): SkuListAdapter {
            return SkuListAdapter()
        }

        private fun createTooltip(activity: DsObV3Activity): Balloon {
            return Balloon
                .Builder(activity)
                .setLayout(R.layout.layout_popup_tooltip)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowSize(10)
                .setArrowPosition(0.5f)
                .setCornerRadius(4f)
                .setBackgroundColorResource(R.color.colorTooltip)
                .setBalloonAnimation(BalloonAnimation.FADE)
                .build()
        }

        /**
         * Called from a delayed post in setupView, so it runs about three seconds after setup.
         */
        private fun hideBackButton(binding: ActivityDsObV3Binding) {
            binding.apply {
                ViewUtils.hide(ivBack)
            }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // API 26 exactly gets an unspecified orientation. Every other level is locked to portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        window.navigationBarColor = Color.BLACK

        setupEdgeToEdge()

        binding.apply {
            updateTrialLabels()
            setupClickListeners()
            readIntentExtras()

            ViewUtils.setOnClick(ivBack) { view ->
                onBackClick(this@DsObV3Activity, view)
            }

            // The back listener is attached first, so back can be tapped until this 3000 ms post
            // hands ivBack to ViewUtils.hide.
            ivBack.postDelayed({ hideBackButton(this) }, 3000)
        }
    }

    /**
     * On API 30 and above the decor stops fitting system windows. Older levels use the deprecated
     * FLAG_LAYOUT_IN_SCREEN instead. Either way the root then receives insets through
     * applyWindowInsets.
     */
    private fun setupEdgeToEdge() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            applyWindowInsets(view, insets)
        }
    }

    private fun setupClickListeners() {
        binding.apply {
            ViewUtils.setOnClick(tvPrivacy) { view ->
                onPrivacyClick(this@DsObV3Activity, view)
            }

            ViewUtils.setOnClick(tvTerm) { view ->
                onTermClick(this@DsObV3Activity, view)
            }

            ViewUtils.setOnClick(tvCancel) { view ->
                onCancelClick(this@DsObV3Activity, view)
            }

            // Sets the static HTML description. onSkuDetailsLoaded later passes the same view to
            // setSubscriptionPlansText.
            tvTermDescription.text = Html.fromHtml(
                getString(R.string.code_iap_desc_pack),
                Html.FROM_HTML_MODE_LEGACY
            )
        }
    }

    /**
     * Missing extras fall back to false and to an empty string. An extra-info value that is absent
     * or not a HashMap becomes an empty map rather than failing.
     */
    private fun readIntentExtras() {
        isAutoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition = intent.getStringExtra("KEY_DS_CONDITION") ?: ""
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        extraInfo = (intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<String, Any?>)?.toImmutableMap().orEmpty()
    }

    /**
     * Exactly one trial label is visible. A dsObVersion of 3 shows tvTrial, and any other value,
     * such as 4, shows tvTrialV34.
     */
    fun updateTrialLabels() {
        val isVersion3 = RemoteConfigKeys.dsObVersion.second == 3
        ViewUtils.setVisible(binding.tvTrial, isVersion3)
        ViewUtils.setVisible(binding.tvTrialV34, !isVersion3)
    }

    /**
     * Purchase can end in one of three ways: opening the subscriptions page, doing nothing
     * silently, or launching the billing flow.
     */
    private fun purchaseSku(skuInfo: SkuInfo) {
        val featuredPlans = IAPItem.Companion.a(RemoteConfigKeys.itemStoreConfig.second.toString())
        // If any entry of the sku's c() list passes k(), the subscription-management page is
        // opened instead and no purchase flow starts.
        val activeSubscription = skuInfo.sku.c()?.filter { it.isAutoRenewing }
        if (!activeSubscription.isNullOrEmpty()) {
            startActivity(purchaseViewModel.getSubscriptionsIntent(skuInfo.sku.d().productId))
            return
        }

        // Read from the current LiveData value; a null value is treated as no purchases.
        val existingPurchaseList = purchaseViewModel.purchasesLiveData.value.orEmpty()
        // A lifetime item already owned blocks a new purchase
        val lifetimePurchase = existingPurchaseList.find { purchase ->
            featuredPlans.any { it.item in purchase.products && it.isLifetime() }
        }

        // If no lifetime plan is owned, the first auto-renewing purchase supplies its last product
        // id as oldProductId. Purchases ["m1"], for example, pass "m1", while having no renewing
        // purchase passes null.
        if (lifetimePurchase == null) {
            val currentPurchase = existingPurchaseList.find { it.isAutoRenewing }
            val oldProductId = currentPurchase?.products?.lastOrNull()
            purchaseViewModel.launchPurchaseFlow(this, skuInfo.sku, oldProductId)
        }
    }

    /**
     * The first call with a non-empty showing list does the work, and later calls return early.
     * Example: an empty list first, then three SKUs, fills the texts from those three.
     */
    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>,
    ) {
        if (hasShownSkus || showingSkuDetail.isEmpty()) {
            return
        }
        hasShownSkus = true
        // Only the first SKU that is both promoted and a trial is used. Both labels get the same
        // text, so whichever label updateTrialLabels made visible shows it.
        val trialSku = showingSkuDetail.find { it.isPromoted && it.isTrial }
        if (trialSku != null) {
            binding.apply {
                val trialText = getString(R.string.code_tv_trial2, trialSku.getFormattedPrice()).toHtml()
                tvTrial.text = trialText
                tvTrialV34.text = trialText
            }
        }
        binding.tvTermDescription.setSubscriptionPlansText(showingSkuDetail)
    }

    /**
     * An empty update is ignored. Any other update stores a lease through PurchaseVerifier with
     * the value 24 and then closes the screen.
     */
    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if (purchaseList.isEmpty()) {
            return
        }
        PurchaseVerifier.storeOfflineLease(
            this,
            purchaseViewModel,
            purchaseList,
            24,
        )
        finish()
    }
}
