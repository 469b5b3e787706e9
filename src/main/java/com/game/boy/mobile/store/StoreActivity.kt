/*
 * Runs the store screen that lists purchasable SKUs and starts purchases or subscription
 * management from it. The base activity calls setupView, which sets up the window, the legal
 * links, the gradient text and the launch extras. Billing callbacks then record new purchases and
 * pick a default SKU on the first non-empty list. On each resume, a click listener is registered
 * on the shared adapter. A click records tracking data built from the launch extras, then
 * toggleSkuSelection decides whether to manage an existing subscription, do nothing, or launch the
 * purchase flow.
 */
package com.game.boy.mobile.store

import ads.EventBus
import ads.PurchaseManager
import analytics.events.RemoteConfigKeys
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import app.billing.support.PurchaseVerifier
import app.billing.support.ScreenSize
import common.hideCurrentDialog
import app.common.openUrlWithChooser
import app.store.StoreAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import banner.SkuPriceText
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.game.boy.R
import com.game.boy.databinding.ActivityStoreBinding
import com.game.boy.mobile.feature.dialog.DsErrorDialog
import com.game.boy.mobile.feature.dialog.FavoriteDialog
import okhttp3.internal.toImmutableMap
import org.koin.android.ext.android.inject
import store.ActivityViewModel
import screens.ScreenName
import unnamed.BuildFlavor
import utils.AdPlacement
import shared.StoreEvent
import shared.setOnSafeClick

class StoreActivity : CommonZennoToActivity<ActivityStoreBinding>(ActivityStoreBinding::class.java) {

    /**
     * Launch extras read by readIntentExtras during setupView; onSkuSelected passes them into the
     * purchase tracking info.
     */
    private var isAutoShow = false
    private var dsCondition: String? = null
    private var extraInfo: Map<String, Any> = mapOf()
    private var selectedSku: SkuInfo? = null
    /**
     * Set once the first non-empty SKU list arrives, so later SKU updates skip the default
     * selection and the price-text refresh.
     */
    private var skuListShown: Boolean = false
    /**
     * Koin resolves this lazily on first access; purchaseManager, retries and purchase flows all
     * use this one instance.
     */
    private val storeManager: PurchaseManager by inject()
    private val storeAdapter: StoreAdapter by lazy {
        createStoreAdapter()
    }
    /**
     * Checks run in this order: an active auto-renewing purchase of this SKU wins, then any
     * lifetime ownership blocks buying, and only then is the purchase flow launched.
     */
    private fun toggleSkuSelection(sku: SkuInfo) {
        // The item store config is parsed into IAP items so that purchased product ids can be
        // matched to items flagged as lifetime.
        val purChaseIAPItems = IAPItem.parseItems(RemoteConfigKeys.itemStoreConfig.second.toString())
        val activeSkuPurchases = sku.sku.purchases?.filter { it.isAutoRenewing }
        // An auto-renewing purchase already exists for this SKU, so the subscription management
        // screen opens for its product id instead of a new purchase.
        if (activeSkuPurchases != null && activeSkuPurchases.isNotEmpty()) {
            startActivity(this.storeManager.getSubscriptionsIntent(sku.sku.productDetails.productId))
            return
        }
        // A null LiveData value counts as no purchases, so the lifetime check finds nothing and
        // the old-product lookup yields null.
        val purchases = storeManager.purchasesLiveData.value ?: emptyList()
        val isLifetimePurchaseInternalState = purchases.any { purchase ->
            purChaseIAPItems.any { iapItem -> purchase.products.any { it == iapItem.item } && iapItem.isLifetime() }
        }
        // A lifetime item is already owned, so the click does nothing.
        if (isLifetimePurchaseInternalState) return
        // Pass the products of the first matching existing purchase, if any.
        val modifiedProductIDList = purchases.firstOrNull { it.isAutoRenewing }?.products
        // The last product id of that purchase is passed on. For products ["a", "b"] it is "b"; no
        // auto-renewing purchase or an empty list gives null.
        val finalProductListInternalState = when {
            modifiedProductIDList == null -> null
            modifiedProductIDList.isEmpty() -> null
            else -> modifiedProductIDList.last()
        }
        storeManager.launchPurchaseFlow(this, sku.sku, finalProductListInternalState)
    }

    private fun setupEdgeToEdge() {
        // API 30 and above use the window's own decor-fitting switch; older versions lay out
        // without limits through the deprecated flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }

        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Insets are applied to the root each time the system dispatches them, for example after a
        // rotation or a bar change.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            applyWindowInsets(view, windowInsets)
        }
    }

    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the left, bottom and right margins take the system bar insets; the top is left
        // alone, so content can draw under the status bar.
        val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = systemBars.left
        params.bottomMargin = systemBars.bottom
        params.rightMargin = systemBars.right
        view.layoutParams = params
        // Returning CONSUMED stops the insets from reaching child views, so no child pads itself a
        // second time.
        return WindowInsetsCompat.CONSUMED
    }

    private fun setupViews() {
        // Position the terms title relative to the screen height.
        val params = (binding.tvTermTitle.layoutParams as ViewGroup.MarginLayoutParams)
        params.setMargins(
            0,
            (ScreenSize.height * 0.9325).toInt(),
            0,
            0
        )
        binding.tvTermTitle.layoutParams = params

        // Legal and support links.
        binding.tvPrivacy.setOnSafeClick {
            openPrivacyPolicy(it)
        }

        binding.tvTerm.setOnSafeClick {
            openTermsOfService(it)
        }

        binding.tvCancel.setOnSafeClick {
            openSupportEmail(it)
        }

        // The legal text is HTML.
        binding.tvTermDescription.text = Html.fromHtml(getString(R.string.legal_text), Html.FROM_HTML_MODE_LEGACY)

        // Measure each row's text width for its gradient.
        val width1 = binding.tvDescription1.paint.measureText(binding.tvDescription1.text.toString())
        val width2 = binding.tvDescription1.paint.measureText(binding.tvDescription2.text.toString())
        val width3 = binding.tvDescription1.paint.measureText(binding.tvDescription3.text.toString())

        // Each gradient runs from the origin to (text width, text size), so it spreads over the
        // row's own text. With null positions the three colours are evenly spaced, and CLAMP
        // repeats the end colour past that point.
        val shader1 = LinearGradient(
            0F, 0F,
            width1,
            binding.tvDescription1.textSize,
            intArrayOf(
                Color.parseColor("#FF0099"),
                Color.parseColor("#FD1D1D"),
                Color.parseColor("#FCB045")
            ),
            null, Shader.TileMode.CLAMP
        )
        val shader2 = LinearGradient(
            0F, 0F,
            width2,
            binding.tvDescription2.textSize,
            intArrayOf(
                Color.parseColor("#FF0099"),
                Color.parseColor("#FD1D1D"),
                Color.parseColor("#FCB045")
            ),
            null, Shader.TileMode.CLAMP
        )
        val shader3 = LinearGradient(
            0F, 0F,
            width3,
            binding.tvDescription3.textSize,
            intArrayOf(
                Color.parseColor("#FF0099"),
                Color.parseColor("#FD1D1D"),
                Color.parseColor("#FCB045")
            ),
            null, Shader.TileMode.CLAMP
        )
        binding.tvDescription1.paint.shader = shader1
        binding.tvDescription2.paint.shader = shader2
        binding.tvDescription3.paint.shader = shader3
    }

    /**
     * Like the other two legal handlers, this posts LEGAL_CLICK, opens the link with a chooser,
     * and then calls hideCurrentDialog.
     */
    fun openSupportEmail(view: View) {
        EventBus.post(StoreEvent.LEGAL_CLICK)
        val email = getString(R.string.dialog_support_email)
        val subject = getString(R.string.dialog_support_subject)

        openUrlWithChooser(this, email, subject)
        hideCurrentDialog(this)
    }

    fun openPrivacyPolicy(view: View) {
        EventBus.post(StoreEvent.LEGAL_CLICK)
        val privacyUrl = getString(R.string.url_privacy_policy)
        val privacyMessage = getString(R.string.msg_privacy_policy)
        openUrlWithChooser(this, privacyUrl, privacyMessage)
        hideCurrentDialog(this)
    }

    fun openTermsOfService(view: View) {
        EventBus.post(StoreEvent.LEGAL_CLICK)
        val termsUrl = getString(R.string.url_term_of_use)
        val termsMessage = getString(R.string.msg_term_of_use)

        openUrlWithChooser(this, termsUrl, termsMessage)
        hideCurrentDialog(this)
    }

    fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun createStoreAdapter(): StoreAdapter {
        return StoreAdapter()
    }

    private fun readIntentExtras() {
        // A missing auto-show flag defaults to false and a missing condition stays null;
        // onSkuSelected later turns a null condition into "".
        isAutoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition = intent.getStringExtra("KEY_DS_CONDITION")
        // A missing extra, or one that is not a HashMap, leaves extraInfo as an empty map;
        // otherwise it is kept as a read-only map.
        val hashMap = intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<String, Any>
        extraInfo = hashMap?.toImmutableMap() ?: mapOf()
    }

    // Retries loading the store after an error.
    fun retryStoreLoad(){
        // The error dialog's confirm button calls this; it asks the injected manager to refresh
        // its billing state.
        purchaseManager.refreshBillingState()
    }

    override val purchaseManager: PurchaseManager get() {
        return storeManager
    }

    override fun isSkuListEnabled(): Boolean = BuildFlavor.isSkuListEnabled()

    override fun getSkuRecyclerView(): RecyclerView = findViewById(R.id.rcStore)

    /**
     * Only a non-empty list stores an offline lease of 24 hours for the given purchases; an empty
     * update does nothing.
     */
    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        if (purchaseList.isNotEmpty()) {
            PurchaseVerifier.storeOfflineLease(
                context = this@StoreActivity,
                billingClientManager = storeManager,
                purchases = purchaseList,
                hours = 24
            )
        }
    }

    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        if (!skuListShown && showingSkuDetail.isNotEmpty()) {
// First-time only: mark shown, pick default, refresh, price text
            skuListShown = true
            // The default is the first one-time (INAPP) product or the first promoted SKU,
            // whichever comes first. If there is none, any earlier selection stays.
            val recommendedSku = showingSkuDetail.firstOrNull {
                it.sku.productDetails.productType == BillingClient.ProductType.INAPP || it.isPromoted
            }
            if (recommendedSku != null) {
                this.selectedSku = recommendedSku
            }
// update is needed on new list is the first time render
            storeAdapter.notifyDataSetChanged()
            // The price text is rebuilt into the same view that setupViews filled with the HTML
            // legal text.
            SkuPriceText.setSubscriptionPlansText(binding.tvTermDescription, showingSkuDetail)
        }
    }

    override fun createDsConfig(): ActivityViewModel<*, *> {
        // Returns the lazily built adapter, so every call, including each onResume, gets the same
        // instance.
        return storeAdapter
    }

    override fun getDefaultSkuId(): String {
        return ScreenName.STORE.key
    }

    override fun getPlacementName(): String {
        return RemoteConfigKeys.storeConfig.second.toString()
    }

    override fun getScreenName(): String {
        return RemoteConfigKeys.itemStoreConfig.second.toString()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Android 8.0 (API 26) exactly gets an unspecified orientation; every other version is
        // locked to portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        window.navigationBarColor = Color.BLACK
        setupEdgeToEdge()
        setupViews()
        // The extras are read here, before onResume registers the click listener, so tracking data
        // is ready before any SKU click.
        readIntentExtras()
        binding.ivBack.setOnSafeClick {
            onBackClicked(it)
        }
    }

    override fun showErrorDialog() {
        // The dialog is shown only while the activity is alive, so fragment-manager calls on a
        // finishing or destroyed activity are avoided. Confirm retries through retryStoreLoad.
        if (!isDestroyed && !isFinishing) {
            val dialog = DsErrorDialog()
            dialog.setOnConfirm {
                retryStoreLoad()
            }
            dialog.show(supportFragmentManager, FavoriteDialog::class.java.simpleName)
        }
    }

    override fun isLoadingEnabled(): Boolean = true

    public override fun attachBaseContext(newBase: Context?) {
        val override = Configuration(newBase?.resources?.configuration)
        // The font scale is forced to 1.0, so a system font size of, say, 1.3 does not resize this
        // layout. The override is applied only when the scale differs.
        if (override.fontScale != 1.0f) {
            override.fontScale = 1.0f
            applyOverrideConfiguration(override)
        }
        super.attachBaseContext(newBase)
    }

    override fun onResume() {
        super.onResume()
        var adapter = createDsConfig()
        // The listener is set again on every resume on the same adapter instance; each click goes
        // to onSkuSelected.
        adapter.setOnSkuClickListener { productDetails, dsScreenTheme ->
            onSkuSelected(adapter, productDetails, dsScreenTheme)
        }
    }

    fun onSkuSelected(
        adapter: ActivityViewModel<*, *>,
        productDetails: Int,
        item: SkuInfo
    ) {
            // The page name and the screen name are both the adapter's simple class name, and the
            // connection status is sent as an empty string.
            val screenSourceName = adapter.javaClass.simpleName
            val screenName = adapter.javaClass.simpleName
            val actionSourceName = ""

            storeManager.setTrackingInfo(
                pageName = screenSourceName,
                dsName = screenName,
                isEnabled = isAutoShow,
                dsCondition = dsCondition ?: "",
                connectionStatus = actionSourceName,
                trackingExtraInfo =extraInfo
            )
            // The clicked SKU becomes the selection before the purchase checks run, whatever
            // toggleSkuSelection then decides.
            selectedSku = item
            toggleSkuSelection(item)
    }

    companion object {
        // Starts the store screen.
        fun start(
            context: Context?,
            isAutoShow: Boolean,
            isShowLoading: Boolean,
            dsCondition: String,
            extraInfo: HashMap<String, Any>,
            isClearStack: Boolean?,
            fromScreen: AdPlacement?
        ) {
            // A null context returns silently without starting anything.
            if (context == null) return
            val intent = CommonZennoToActivity.createIntent(
                context = context,
                destClass = StoreActivity::class.java,
                isAutoShow = isAutoShow,
                atLaunch = isShowLoading,
                dsCondition = dsCondition,
                extraInfo = extraInfo
            )
            // Only true adds FLAG_ACTIVITY_NEW_TASK; false or null leaves the intent flags
            // unchanged.
            if (isClearStack == true) {
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            }
            intent.putExtra("FROM_SCREEN", fromScreen)
            context.startActivity(intent)
        }
    }
}
