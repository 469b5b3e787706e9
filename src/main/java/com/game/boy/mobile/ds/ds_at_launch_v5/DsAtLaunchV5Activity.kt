/*
 * Shows a full-screen purchase screen that lists store products, preselects one and buys it when
 * the next button is tapped. setupView sizes the layout against the screen, reads the intent
 * extras and wires the back handling, while onResume logs the view and registers the SKU selection
 * and trial price listeners. The base class reports loaded products through onSkuDetailsLoaded and
 * completed purchases through onPurchasesUpdated. The two companion callbacks are shared by every
 * instance, run at most once and are cleared in onDestroy.
 */
package com.game.boy.mobile.ds.ds_at_launch_v5

import ads.EventBus
import ads.PurchaseManager
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import analytics.events.RemoteConfigKeys
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import store.ActivityViewModel
import banner.setSubscriptionPlansText
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.Purchase
import com.game.boy.R
import com.game.boy.databinding.ActivityDsAtLaunchV5Binding
import app.common.htmlToSpanned
import common.markExternalNavigation
import app.common.openUrlWithChooser
import app.billing.support.ScreenSize
import app.billing.support.fitTextToOneLine
import app.billing.support.loadImage
import eightbitlab.com.blurview.RenderScriptBlur
import okhttp3.internal.toImmutableMap
import org.koin.android.ext.android.inject
import store.SkuSelectionViewModel
import analytics.Analytics
import unnamed.BuildFlavor
import core.PurchaseOrigin
import utils.click
import utils.hide
import java.util.Locale

class DsAtLaunchV5Activity : CommonZennoToActivity<ActivityDsAtLaunchV5Binding>(
    ActivityDsAtLaunchV5Binding::class.java
) {
    private val zennoToViewModel: PurchaseManager by inject()

    var isAutoShow = false
    private var hasShownSkus = false
    private var dsCondition = ""
    private val skuViewModel by lazy { SkuSelectionViewModel() }
    var selectedSku: SkuInfo? = null
    private var extraInfo: Map<String, Any?> = mapOf()

    companion object {
        // Static, so a caller sets it before starting the screen; it is nulled right after it is
        // invoked.
        var purchaseCallback: (() -> Unit)? = null
        var backCallback: (() -> Unit)? = null
    }

    /**
     * Decides between opening the subscriptions intent, doing nothing and starting a new purchase
     * flow, using the purchases currently held by the purchase manager.
     */
    private fun purchaseSku(selectedSku: SkuInfo) {
        val storeConfig = co.solvaza.library.objects.IAPItem.parseItems(
            RemoteConfigKeys.itemStoreConfig.second.toString()
        )

        // A null list from c() makes isNullOrEmpty true, so the check fails and the code goes on
        // to the purchase path.
        if (selectedSku.sku.c()?.filter { it.isAutoRenewing }.isNullOrEmpty().not()) {
            startActivity(zennoToViewModel.getSubscriptionsIntent(selectedSku.sku.d().productId))
            return
        }

        // A lifetime item that is already owned blocks a new purchase
        val hasValidPurchase = zennoToViewModel.purchasesLiveData.value
            ?.any { purchase ->
                storeConfig.any { config ->
                    config.item in purchase.products && config.isLifetime()
                }
            } ?: false

        // When a lifetime item from the store config is owned, the tap does nothing at all.
        if (!hasValidPurchase) {
            // The last product of the first auto-renewing purchase is passed along, or null when
            // there is none.
            val subscribePurchase = zennoToViewModel.purchasesLiveData.value?.firstOrNull {
                it.isAutoRenewing
            }?.products
                ?.takeIf { it.isNotEmpty() }?.last()
            zennoToViewModel.launchPurchaseFlow(
                this,
                selectedSku.sku,
                subscribePurchase
            )
        }
    }

    private fun setupTextLinks() {
        binding.apply {
            tvPrivacy.click { openPrivacyPolicy() }
            tvTerm.click { openTermsOfUse() }
            tvTermDescription.setText(Html.fromHtml(getString(R.string.plan_term_information), Html.FROM_HTML_MODE_LEGACY))
        }
    }

    /**
     * Sizes the background to the screen and places views by fractions of screen height, e.g.
     * height 2000 gives the next button a top margin of 1662 and the subtitle card 615.
     */
    private fun setupLayout() {
        binding.apply {
            val layoutParams = ivBackground.layoutParams as ViewGroup.LayoutParams
            layoutParams.height = ScreenSize.height
            layoutParams.width = ScreenSize.width
            ivBackground.layoutParams = layoutParams

            val nextParams = btnNext.layoutParams as ViewGroup.MarginLayoutParams
            nextParams.setMargins(0, (ScreenSize.height * 0.83125).toInt(), 0, 0)
            btnNext.layoutParams = nextParams

            val subTitleParams = cvSubTitle.layoutParams as ViewGroup.MarginLayoutParams
            subTitleParams.topMargin = (ScreenSize.height * 0.3075).toInt()
            cvSubTitle.layoutParams = subTitleParams

            bvSubTitle.setupWith(root, RenderScriptBlur(this@DsAtLaunchV5Activity))
                .setBlurRadius(4f)

            ivBackground.loadImage(ContextCompat.getDrawable(this@DsAtLaunchV5Activity, R.drawable.bg_dsv2))
        }
    }

    private fun readIntentExtras() {
        isAutoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition = intent.getStringExtra("KEY_DS_CONDITION") ?: ""
        // Only a HashMap extra is kept; any other type or a missing extra leaves an empty map.
        extraInfo = (intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<String, Any?>)?.toImmutableMap() ?: mapOf()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Only API 26 leaves the orientation unspecified; every other version is locked to
        // portrait.
        requestedOrientation = if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        window.navigationBarColor = Color.BLACK
        setupWindow()
        setupLayout()

        binding.apply {
            setupTextLinks()
            readIntentExtras()

            ivBack.click { onBackPressed() }
            // The back icon is hidden after 3000 ms, so only the system back closes the screen
            // after that.
            ivBack.postDelayed({ ivBack.hide() }, 3000)
            // Before SKUs load selectedSku is null and the button does nothing.
            btnNext.click { selectedSku?.let { purchaseSku(it) } }

            onBackPressedDispatcher.addCallback(this@DsAtLaunchV5Activity, object :
                OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The activity finishes before any callback or event, whichever branch
                    // follows.
                    finish()
                    // The constants are lowercased, so the intent must carry lowercase values such
                    // as at_launch for these branches to match.
                    if (dsCondition == "ONBOARDING".lowercase(Locale.ROOT) || dsCondition == "AT_LAUNCH".lowercase(Locale.ROOT)) {
                        backCallback?.invoke()
                        backCallback = null
                        return
                    }
                    // An empty or unknown condition also sends DS_CLOSE; only the lock
                    // interstitial case sends nothing.
                    if (dsCondition != "LOCK_INTERSTITIAL_AD_BREAK".lowercase(Locale.ROOT)) {
                        EventBus.send(PurchaseOrigin.DS_CLOSE)
                    }
                }
            })
        }
    }

    /**
     * Draws behind the system bars, then gives the root margins for the left, right and bottom
     * insets but not the top, so the content stays under the status bar.
     */
    fun setupWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bar1 = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            (v.layoutParams as ViewGroup.MarginLayoutParams).also {
                it.leftMargin = bar1.left
                it.bottomMargin = bar1.bottom
                it.rightMargin = bar1.right
                v.layoutParams = it
            }
            // Consuming the insets stops them from reaching the child views.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun getSkuRecyclerView(): RecyclerView? {
        return findViewById(R.id.ds_general_sku_container)
    }

    override fun getPlacementName(): String {
        return RemoteConfigKeys.storeConfig.second.toString()
    }

    override fun getScreenName(): String {
        return RemoteConfigKeys.itemStoreConfig.second.toString()
    }

    override val purchaseManager: PurchaseManager get() {
        return zennoToViewModel
    }

    override fun createDsConfig(): ActivityViewModel<*, *> {
        return skuViewModel
    }

    override fun isSkuListEnabled(): Boolean {
        // The SKU list is enabled only for the debug flavor.
        return BuildFlavor.isDebugFlavor()
    }

    override fun isLoadingEnabled(): Boolean {
        return true
    }

    /**
     * An empty list is ignored; otherwise the back dispatcher runs first, so the close handling
     * from setupView can run before purchaseCallback fires once.
     */
    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if (purchaseList.isNotEmpty()) {
            onBackPressedDispatcher.onBackPressed()
            purchaseCallback?.invoke()
            purchaseCallback = null
        }
    }

    override fun onSkuDetailsLoaded(fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>) {
        // Runs only for the first non-empty list, so later reloads keep the user's choice.
        if (!hasShownSkus && showingSkuDetail.isNotEmpty()) {
            hasShownSkus = true
            (showingSkuDetail.find { it.sku.d().productType == "inapp" || it.isPromoted() }
                ?: showingSkuDetail.first()).let {
                selectedSku = it
            }
            skuViewModel.setSelectedPosition(showingSkuDetail.indexOf(selectedSku))
            binding.tvTermDescription.setSubscriptionPlansText(showingSkuDetail)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on first display.
        Analytics.logEvent(
            AdsEventTracker.zennoToView,
            hashMapOf(AnalyticsParams.DS_CONDITION to dsCondition)
        )

        zennoToViewModel.setTrackingInfo(
            DsAtLaunchV5Activity::class.java.simpleName,
            DsAtLaunchV5Activity::class.java.simpleName,
            isAutoShow,
            dsCondition,
            "",
            extraInfo
        )

        skuViewModel.apply {
            // Tapping a row updates both the field read by the next button and the highlighted
            // position.
            setOnSkuSelectedListener { position, item ->
                selectedSku = item
                setSelectedPosition(position)
            }
            setOnTrialPriceListener { trialPriceValue ->
                binding.apply {
                    tvTrial.setText(
                        htmlToSpanned(
                            getString(R.string.text_free_trial_price)
                                .replace("\$PRICE", "$trialPriceValue/week")
                        )
                    )
                    tvTrial.fitTextToOneLine()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared here so a closed screen leaves no callback behind for the next instance.
        purchaseCallback = null
        backCallback = null
    }

    override fun attachBaseContext(newBase: Context?) {
        // Keep the layout independent of the system font scale
        val configuration = Configuration(newBase?.resources?.configuration)
        // An override is applied only when the scale differs, e.g. a system scale of 1.3 is forced
        // back to 1.0.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f
            applyOverrideConfiguration(configuration)
        }
        super.attachBaseContext(newBase)
    }

    private fun openPrivacyPolicy() {
        val privacyPolicyUrl = getString(R.string.general_privacy_url)
        val titleChooser = getString(R.string.title_privacy_policy)
        openUrlWithChooser(privacyPolicyUrl, titleChooser)
        // Called after the chooser is started for every link tap.
        markExternalNavigation()
    }

    private fun openTermsOfUse() {
        val termsOfUseUrl = getString(R.string.url_terms_of_use)
        val termsTitleUrl = getString(R.string.title_terms_of_use)
        openUrlWithChooser(termsOfUseUrl, termsTitleUrl)
        markExternalNavigation()
    }
}
