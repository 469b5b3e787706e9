/*
 * Shows a purchase screen that lists SKUs in a RecyclerView backed by ZennoToAdapter, and buys the
 * chosen one through the injected PurchaseManager. setupView sizes and wires the views. It also
 * copies the intent extras into fields that onResume then reports to Analytics and to the
 * PurchaseManager's tracking info. The first non-empty SKU load picks a default entry, and later
 * list taps replace it through the adapter's selection callback. Both write selectedSku, which the
 * next button hands to purchaseSku. Any non-empty purchase update closes the activity.
 */
package com.game.boy.mobile.feature.ob.ob1.ds

import ads.PurchaseManager
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import analytics.events.RemoteConfigKeys
import app.billing.support.ScreenSize
import app.billing.support.loadImage
import banner.setSubscriptionPlansText
import zennoto.ZennoToAdapter
import extensions.openSupport
import app.common.openUrlWithChooser
import resources.ColorResources
import screens.ScreenName
import analytics.Analytics
import ui.hideView
import utils.setOnClick
import unnamed.BuildFlavor

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.zennoTo.CommonZennoToActivity

import com.android.billingclient.api.Purchase
import com.game.boy.R
import com.game.boy.databinding.ActivityZennoToObBinding

import okhttp3.internal.toImmutableMap

import org.koin.android.ext.android.inject

class ZennoToObActivity :
    CommonZennoToActivity<ActivityZennoToObBinding>(ActivityZennoToObBinding::class.java) {

    /**
     * Injected through Koin and returned as purchaseManager for the base class. purchaseSku also
     * reads its purchasesLiveData and starts purchase flows with it.
     */
    private val viewModel: PurchaseManager by inject()
    /**
     * Null until onSkuDetailsLoaded or a list tap sets it. While it is null, the next button does
     * nothing.
     */
    private var selectedSku: SkuInfo? = null

    /**
     * Whether the initial SKU selection has already been made.
     */
    private var promotionShown: Boolean = false

    /**
     * Thông tin có hiện ds hay không
     */
    private var autoShow: Boolean = false

    /**
     * Thông tin điều kiện hiện DS
     */
    private var dsCondition: String = ""

    /**
     * Thông tin đặc biệt
     */
    private var extraInfo: Map<String, Any> = mapOf()

    override val purchaseManager get() = viewModel

    override fun getPlacementName() = RemoteConfigKeys.storeConfig.second.toString()

    override fun getScreenName() = RemoteConfigKeys.itemStoreConfig.second.toString()

    override fun getDefaultSkuId() = ScreenName.DS_OB.value

    override fun createDsConfig() = skuListAdapter

    override fun isSkuListEnabled() = BuildFlavor.isEnabled()

    override fun getSkuRecyclerView() = findViewById<RecyclerView>(R.id.rv)

    /**
     * Created on first access. createDsConfig returns this same instance, so the selection
     * listener set in onResume and the position set in onSkuDetailsLoaded both act on one adapter.
     */
    val skuListAdapter by lazy {
        ZennoToAdapter()
    }

    /**
     * Any non-empty purchase list closes the screen. An empty list leaves it open.
     */
    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if (purchaseList.isNotEmpty()) {
            finish()
        }
    }

    override fun onSkuDetailsLoaded(fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>) {
        // The default choice runs only once: promotionShown stops later loads from overriding the
        // user's pick. An empty list leaves the flag unset, so the next non-empty load can still
        // choose.
        if (!promotionShown && showingSkuDetail.isNotEmpty()) {
            promotionShown = true
            // Select the first in-app or promoted item
            (showingSkuDetail.find { it.sku.skuDetails.productType == "inapp" || it.isPromoted() }
                ?: showingSkuDetail.first()).let {
                selectedSku = it
            }
            val promotedPosition = showingSkuDetail.indexOf(showingSkuDetail.find { it.isPromoted() })
            skuListAdapter.setSelectedPosition(
                showingSkuDetail.indexOf(selectedSku)
            )

            // setText
            binding.tvTermDescription.setSubscriptionPlansText(showingSkuDetail)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the purchase or subscription screen logs the
        // screen event again with the current dsCondition.
        Analytics.logEvent(
            AdsEventTracker.getScreenEvent(), hashMapOf(
                AnalyticsParams.DS_CONDITION to dsCondition
            )
        )

        viewModel.setTrackingInfo(
            this@ZennoToObActivity::class.java.simpleName,
            ZennoToObActivity::class.java.simpleName,
            isEnabled = autoShow,
            dsCondition = dsCondition,
            connectionStatus = "",
            trackingExtraInfo = extraInfo
        )
        // Registered again on each resume against the same adapter. A tap stores the tapped item
        // and moves the highlight to its position.
        createDsConfig().setOnItemSelected { position, skuInfo ->
            selectedSku = skuInfo
            skuListAdapter.setSelectedPosition(position)
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // True only on API 26 exactly. There the orientation is left unspecified, and on every
        // other API level it is locked to portrait.
        val isIcsDevice = Build.VERSION.SDK_INT == Build.VERSION_CODES.O
        requestedOrientation =
            if (isIcsDevice) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        window.navigationBarColor = Color.BLACK

        setupWindowInsets()
        setupLayout()
        setupClickListeners()
        readIntentExtras()

        binding.ivBack.setOnClick {
            finish()
        }
        // The back button is hidden 3000 ms after setup, so it can only be tapped during that
        // window.
        binding.ivBack.postDelayed({
            binding.ivBack.hideView()
        }, 3000)
        binding.btnNext.setOnClick {
            selectedSku?.let(::purchaseSku)
        }
    }

    private fun setupWindowInsets() {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )
        }
        // Only the left, right and bottom system bar insets become margins on the root; the top
        // margin is not touched, so content extends under the status bar. Returning CONSUMED keeps
        // child views from applying the insets again. The root's layout params must be
        // MarginLayoutParams or the cast throws.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val safeSize = view.layoutParams as MarginLayoutParams
            safeSize.apply {
                leftMargin = insets.left
                bottomMargin = insets.bottom
                rightMargin = insets.right
                view.layoutParams = this
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun setupLayout() {
        binding.ivOb.apply {
            val layoutParams = this.layoutParams
            // Both sizes come from the screen height and are truncated by toInt. With
            // ScreenSize.height 2000, the image is 880 px tall and the button's top margin below
            // becomes 1662.
            layoutParams.height = (ScreenSize.height * 0.44).toInt()
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.layoutParams = layoutParams
        }

        binding.btnNext.apply {
            val layoutParams = this.layoutParams as MarginLayoutParams
            layoutParams.setMargins(0, (ScreenSize.height * (0.83125)).toInt(), 0, 0)
            this.layoutParams = layoutParams
        }

        binding.ivOb.loadImage(
            ColorResources.getDrawable(
                this,
                R.drawable.ds_ob_background
            )
        )
    }

    private fun setupClickListeners() {
        binding.tvPrivacy.setOnClick {
            openUrlWithChooser(
                getString(R.string.privacy_title),
                getString(R.string.privacy_url)
            )
            openSupport()
        }

        binding.tvTerm.setOnClick {
            openUrlWithChooser(
                getString(R.string.term_title),
                getString(R.string.term_url)
            )
            openSupport()
        }

        // tvTermDescription starts with this HTML text. onSkuDetailsLoaded later replaces it with
        // the subscription plan text.
        binding.tvTermDescription.text =
            Html.fromHtml(getString(R.string.terms_of_service), Html.FROM_HTML_MODE_LEGACY)
    }

    private fun readIntentExtras() {
        autoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition = intent.getStringExtra("KEY_DS_CONDITION").orEmpty()
        // Missing extras fall back to false, an empty string and an empty map. A KEY_EXTRA_INFO
        // value that is not a HashMap also yields an empty map.
        extraInfo = (intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<String, Any>)?.toImmutableMap()
            ?: mapOf()
    }

    private fun purchaseSku(skuInfo: SkuInfo) {
        val listItem = IAPItem.parseItems(RemoteConfigKeys.itemStoreConfig.second.toString())
        val suspendList: List<Purchase>? =
            skuInfo.sku.purchases?.filter { it.isAutoRenewing }
        // If the chosen SKU already has an auto-renewing purchase, the user is sent to
        // subscription management instead of buying it again.
        if (!suspendList.isNullOrEmpty()) {

            startActivity(viewModel.getSubscriptionsIntent(skuInfo.sku.skuDetails.productId))
        } else {
            val currentPurchaseList = viewModel.purchasesLiveData.value ?: emptyList()

            // A purchase counts as lifetime when one of its product ids equals an item parsed from
            // itemStoreConfig that reports isLifetime. If such a purchase exists, no purchase flow
            // starts.
            val lifetimePurchase = currentPurchaseList.find { purchase ->
                listItem.any { item -> purchase.products.any { it == item.item } && item.isLifetime() }
            }

            if (lifetimePurchase == null) {
                // The last product id of the first auto-renewing purchase is passed as
                // subIdIfUpdateLifetime. With no auto-renewing purchase, it is null.
                val lastPurchase = currentPurchaseList
                    .find { it.isAutoRenewing }
                    ?.products
                    ?.lastOrNull()
                // Launch purchase flow
                viewModel.launchPurchaseFlow(
                    this,
                    skuInfo.sku,
                    subIdIfUpdateLifetime = lastPurchase
                )
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        val configuration = Configuration(
            newBase?.resources?.configuration
        )

        // Forces fontScale to 1.0 so the system font size does not resize this screen's text and
        // fixed layout. The override is applied only when the device scale differs from 1.0.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f
            applyOverrideConfiguration(configuration)
        }
        super.attachBaseContext(newBase)
    }

    override fun isLoadingEnabled(): Boolean {
        return true
    }

    companion object
}
