/*
 * A purchase screen that lets the user pick an in-app SKU and buy it. It reads its launch extras,
 * lays itself out edge to edge, and fills the trial and price texts once, from the first non-empty
 * SKU list. When a SKU is picked, the screen either opens subscription management, starts a
 * purchase flow, or does nothing if a lifetime item is already owned. Any non-empty purchase
 * update stores an offline lease and closes the screen. setupView must run before onResume,
 * because onResume sends the extras that readIntentExtras stores to analytics and to purchase
 * tracking.
 */
package com.game.boy.mobile.feature.ob.ob4.ds

import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import analytics.events.RemoteConfigKeys
import ads.PurchaseManager
import app.billing.support.FlagReader
import app.billing.support.PurchaseVerifier
import app.billing.ui.SkuAdapter
import app.common.dismissDialog
import app.common.htmlToSpanned
import app.common.openUrlWithChooser
import banner.SkuPriceText
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.Purchase
import com.game.boy.databinding.ActivityDsObV4Binding
import com.game.boy.mobile.ds.discount.DSDiscountActivity
import language.LanguageHelper
import analytics.Analytics
import config.ConfigRepository
import utils.AdPlacement
import utils.createConfiguration
import utils.hide
import utils.setClickListener
import utils.setVisible
import screens.ScreenName
import store.ActivityViewModel
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import okhttp3.internal.toImmutableMap
import org.koin.android.ext.android.inject
import unnamed.BuildFlavor

class DsObV4Activity : CommonZennoToActivity<ActivityDsObV4Binding>(ActivityDsObV4Binding::class.java) {
    /**
     * Read from KEY_IS_AUTO_SHOW, defaulting to false. It is passed on to purchase tracking and to
     * the discount screen.
     */
    private var isAutoShow: Boolean = false
    /**
     * readIntentExtras replaces this with the intent string, or with an empty string when the
     * extra is absent, so after setup it is never null.
     */
    private var dsCondition: String? = ""
    /**
     * An immutable copy of the KEY_EXTRA_INFO HashMap. It is empty when the extra is missing or is
     * not a HashMap, because the as? cast then yields null.
     */
    private var extraInfo: Map<String, Any> = emptyMap()

    // Set once the first non-empty list of shown SKUs has been handled
    private var hasShownSkuDetails: Boolean = false

    // Core dependencies via lazy delegates
    private val purchaseViewModel: PurchaseManager by inject()
    private val remoteConfigRepository: ConfigRepository by inject()

    /**
     * Lazy, so createDsConfig and onSkuSelected always work on the same adapter instance.
     */
    val skuAdapter: SkuAdapter by lazy { SkuAdapter() }

    /**
     * On API 30 and above, setDecorFitsSystemWindows(false) lets the content draw behind the
     * system bars; older versions use FLAG_LAYOUT_IN_SCREEN. The listener turns the bar insets
     * into left, bottom and right margins on the root. The top is left out, so content stays under
     * the status bar. Returning CONSUMED stops child views from applying the insets again. The
     * cast throws if the root's layout params are not MarginLayoutParams.
     */
    private fun setupWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = bars.left
                bottomMargin = bars.bottom
                rightMargin = bars.right
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Each of the three links opens a URL through a chooser built from two string resources, then
     * calls dismissDialog.
     */
    private fun setupClickListeners() {
        binding.tvPrivacy.setClickListener {
            openUrlWithChooser(getString(2132083860), getString(2132083861))
            dismissDialog()
        }
        binding.tvTerm.setClickListener {
            openUrlWithChooser(getString(2132084163), getString(2132084164))
            dismissDialog()
        }
        binding.tvCancel.setClickListener {
            openUrlWithChooser(getString(2132083654), getString(2132083655))
            dismissDialog()
        }
        binding.tvTermDescription.text = Html.fromHtml(getString(2132084147), Html.FROM_HTML_MODE_LEGACY)
    }

    private fun readIntentExtras() {
        isAutoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition = intent.getStringExtra("KEY_DS_CONDITION").orEmpty()
        extraInfo = (intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<String, Any>)?.toImmutableMap() ?: emptyMap()
    }

    /**
     * Exactly one trial label is ever visible. For example, a config version of 4 shows tvTrial,
     * while 3 or any other value shows tvTrialV43. onSkuDetailsLoaded writes the same text to
     * both, so this only decides which view the user sees.
     */
    fun updateTrialLabels() {
        val isV4 = RemoteConfigKeys.dsObVersion.second == 4
        binding.tvTrial.setVisible(isV4)
        binding.tvTrialV43.setVisible(!isV4)
    }


    override val purchaseManager: PurchaseManager get() = purchaseViewModel
    override fun getDefaultSkuId(): String = ScreenName.DS_OB.value
    override fun createDsConfig(): ActivityViewModel<*, *> = skuAdapter
    override fun getPlacementName(): String = RemoteConfigKeys.storeConfig.second.toString()
    override fun getScreenName(): String = RemoteConfigKeys.itemStoreConfig.second.toString()
    override fun isSkuListEnabled(): Boolean = BuildFlavor.isPremium
    /**
     * findViewById returns null if the layout has no view with this id.
     */
    override fun getSkuRecyclerView(): RecyclerView? = findViewById(2131428829)

    /**
     * An empty update is ignored and the screen stays open. Otherwise the lease is stored first,
     * then the activity finishes.
     */
    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if (purchaseList.isEmpty()) return
        PurchaseVerifier.storeOfflineLease(this, purchaseViewModel, purchaseList, 24)
        finish()
    }

    // ---- [SKU DATA LOADING] ----

    override fun onSkuDetailsLoaded(fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>) {
        if (hasShownSkuDetails || showingSkuDetail.isEmpty()) return
        hasShownSkuDetails = true
        // Only the first promoted SKU is checked. With [A: trial, not promoted; B: promoted, not a
        // trial], B is chosen and the labels keep their layout text.
        val promoted = showingSkuDetail.firstOrNull { it.isPromoted }
        if (promoted != null && promoted.isTrial) {
            val trialText = getString(2132084172, promoted.formattedPrice)
            val spanned = trialText.htmlToSpanned()
            binding.tvTrial.text = spanned
            binding.tvTrialV43.text = spanned
        }
        // Runs for every first non-empty list, whether or not a promoted trial was found.
        SkuPriceText.bind(binding.tvTermDescription, showingSkuDetail)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Orientation stays unspecified only on API 26 exactly; every other version is locked to
        // portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        window.navigationBarColor = Color.BLACK
        setupWindowInsets()
        updateTrialLabels()
        setupClickListeners()
        readIntentExtras()
        binding.ivBack.setClickListener {
            // The discount screen gets the fixed condition "onboarding" and an empty extras map,
            // not this screen's dsCondition or extraInfo. This screen finishes whether or not the
            // discount screen opens.
            if (FlagReader.isShowDSDiscount) {
                val intentDs = createIntent(
                    this, DSDiscountActivity::class.java,
                    atLaunch = false, isAutoShow = isAutoShow,
                    dsCondition = "ONBOARDING".lowercase(),
                    extraInfo = hashMapOf<String, Any?>(),
                )
                startActivity(intentDs)
            }
            finish()
        }
        // The back button hides itself 3000 ms after setup, so it can only be tapped during those
        // first 3 seconds.
        binding.ivBack.postDelayed({ binding.ivBack.hide() }, 3000L)
    }

    override fun isLoadingEnabled(): Boolean = true

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the purchase flow or from subscription
        // management logs another screen view.
        Analytics.logEvent(
            AdsEventTracker.screenView(), hashMapOf(Pair(AnalyticsParams.DS_CONDITION, dsCondition))
        )
        purchaseViewModel.setTrackingInfo(
            DsObV4Activity::class.java.simpleName, DsObV4Activity::class.java.simpleName,
            isAutoShow, dsCondition ?: "", "", extraInfo
        )
        // The selection listener is registered again on each resume, on the same adapter that
        // createDsConfig returns.
        createDsConfig().setOnSkuSelectedListener { index, item -> onSkuSelected(index, item) }
    }

    private fun onSkuSelected(index: Int, item: SkuInfo) {
        // The adapter marks the tapped row before any purchase step, even when no purchase is
        // started.
        skuAdapter.updateSelection(index)
        purchaseSku(item)
    }

    private fun purchaseSku(item: SkuInfo) {
        // The item store is parsed again from the remote config string on every selection.
        val itemStore = IAPItem.parseItems(RemoteConfigKeys.itemStoreConfig.second.toString())
        // If the chosen SKU already has purchases that pass k(), the manage-subscription page is
        // opened instead of starting a new purchase.
        val skuList = item.sku.purchases?.filter { it.isAutoRenewing }
        // A SKU with null purchases makes skuList null, which isNullOrEmpty treats as empty, so
        // the purchase path is taken.
        if (!skuList.isNullOrEmpty()) {
            startActivity(purchaseViewModel.getSubscriptionsIntent(item.sku.productDetails.productId))
        } else {
            // Uses the live data's current value, so history that has not loaded yet counts as an
            // empty list.
            val historyProductList = purchaseViewModel.purchasesLiveData.value ?: emptyList()
            // An owned lifetime item means there is nothing left to buy
            val lifetimePurchase = historyProductList.find { lp ->
                itemStore.any { lp.products.contains(it.item) && it.isLifetime() }
            }
            // When any owned purchase contains a product that the item store marks as lifetime,
            // selecting a SKU has no further effect.
            if (lifetimePurchase == null) {
                val historyPurchase = historyProductList.find { it.isAutoRenewing }
                // The last product of the first auto-renewing purchase in history is passed as the
                // old SKU id. It is null when there is no such purchase.
                val oldSkuId = historyPurchase?.products?.lastOrNull()
                purchaseViewModel.launchPurchaseFlow(this, item.sku, oldSkuId)
            }
        }
    }


    // Applies the resolved device language and resets fontScale to 1.0 before attaching
    // the base context.
    override fun attachBaseContext(newBase: Context?) {
        // The device language is mapped through resolveLanguage, and the configuration is built
        // for that locale. The localized context is created before fontScale is changed, so the
        // 1.0 reset reaches the activity only through applyOverrideConfiguration.
        newBase?.let { context ->
            val lang = Locale.getDefault().language
            val lang2 = LanguageHelper.resolveLanguage(lang)
            val config = context.createConfiguration(Locale(lang2))

            val localizedContext = ContextWrapper(context.createConfigurationContext(config))
            if (config.fontScale != 1.0f) {
                config.fontScale = 1.0f
                applyOverrideConfiguration(config)
            }
            super.attachBaseContext(localizedContext)
        }
    }

    private val popup: Balloon by lazy {
        Balloon.Builder(this).setLayout(2131624015).setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR).setArrowSize(10).setArrowPosition(0.5f).setCornerRadius(4.0f).setBackgroundColorResource(2131099766)
            .setBalloonAnimation(BalloonAnimation.FADE).build()
    }

    companion object {
        fun launch(
            context: Context?,
            isFreshInstalled: Boolean,
            isAutoShow: Boolean,
            dsCondition: String,
            extraInfo: HashMap<String, Any>,
            shouldClearTop: Boolean?,
            openFrom: AdPlacement?
        ) {
            // A null context makes launch a no-op. openFrom is stored under FROM_SCREEN even when
            // it is null.
            context?.apply {
                val intent = CommonZennoToActivity.createIntent(
                    this,
                    DsObV4Activity::class.java,
                    isFreshInstalled,
                    isAutoShow,
                    dsCondition,
                    extraInfo
                )
                if (shouldClearTop == true)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("FROM_SCREEN", openFrom)
                this.startActivity(intent)
            }
        }
    }
}
