/*
 * Shows a full-screen dialog that offers a lifetime ad-removal product. setupViews logs a show
 * event, starts observing product details, and wires the close button, blur and title. Each
 * product-details update runs showSkuPrices, which matches store details against configured items.
 * It shows the price of the "lifetime4" entry and a derived old price, and binds OK to
 * startPurchase. startPurchase either opens subscription management or hands off to
 * onPurchaseCallback, which callers replace before showing along with onDestroyCallback.
 */
package com.game.boy.mobile.feature.dialog

import ads.PurchaseManager
import analytics.AugmentedSkuDetails
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import analytics.events.RemoteConfigKeys
import app.analytics2.formatPrice
import app.analytics2.getCurrencyCode
import app.analytics2.getPriceMicros
import app.base.BaseApplication
import app.common.htmlToSpanned
import app.common.isNull
import app.library.ui.OnBoardingViewModel
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.viewModels
import eightbitlab.com.blurview.RenderScriptBlur
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import com.game.boy.App
import com.game.boy.R
import com.game.boy.databinding.DialogRemoveAdsBinding
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import config.ConfigRepository
import org.koin.android.ext.android.getKoin
import analytics.Analytics
import utils.setOnSafeClickListener
import util.SizeUtils
import java.text.NumberFormat
import java.util.Currency

class RemoveAdsDialog : BaseDialogFragment<DialogRemoveAdsBinding>(DialogRemoveAdsBinding::class.java) {
    var source = ""
    var blurBitmap: Bitmap? = null
    private val viewModel: OnBoardingViewModel by viewModels()
    private val iapRepository: PurchaseManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }
    private val configService: ConfigRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }
    /**
     * Receives the tapped item and the last product id of the first auto-renewing subscription
     * purchase, or an empty string if there is none; the default does nothing, so no purchase
     * starts unless a caller sets it.
     */
    var onPurchaseCallback: (SkuInfo, String) -> Unit = ::onDefaultPurchase
    var onDestroyCallback: () -> Unit = ::doNothing

    private fun observePurchases() {
        // Every emission reruns showSkuPrices, which rewrites the price texts and replaces the OK
        // click listener.
        iapRepository.productDetailsLiveData.observe(this) {
            showSkuPrices(it)
        }
    }

    private fun startPurchase(item: SkuInfo) {
        App.isShowingOtherDialog = true
        // The logged item name has every "1" stripped from the product id, e.g. "lifetime41" is
        // logged as "lifetime4".
        Analytics.logEvent(
            AdsEventTracker.purchaseClickEvent,
            hashMapOf(
                AnalyticsParams.ITEM_NAME to item.sku.skuDetails.productId.replace("1", ""),
                AnalyticsParams.DS_CONDITION to "REMOVE_ADS"
            )
        )
        val iapItems = IAPItem.parseItems(RemoteConfigKeys.itemStoreConfig.second.toString())
        val subscribedItem = item.sku.purchases?.filter { it.isAutoRenewing }
        // An item that already has an auto-renewing purchase opens the store's subscription screen
        // for that product instead, and the callback is not invoked.
        if (!subscribedItem.isNullOrEmpty()) {
            startActivity(iapRepository.getSubscriptionsIntent(item.sku.skuDetails.productId))
            return
        }
        val activeSub = iapRepository.subPurchasesLiveData.value.orEmpty()
        // a lifetime product that is already owned needs no new purchase
        val owned = activeSub.any { purchase ->
            iapItems.any { item ->
                purchase.products.contains(item.item) && item.isLifetime()
            }
        }
        // The callback fires only when no subscription purchase contains a product that the
        // remote-config items mark as lifetime.
        if (owned.not()) {
            val productId = activeSub.firstOrNull { it.isAutoRenewing }?.products?.lastOrNull().orEmpty()
            onPurchaseCallback.invoke(item, productId)
        }
    }

    private fun showSkuPrices(skuInfos: List<AugmentedSkuDetails>?) {
        val storeItem = StoreConfigItem.a(BaseApplication.instance.getStoreId())
        val iapItems = IAPItem.parseItems(BaseApplication.instance.getBillingKey())
        // Returns before touching any view when details, configured items or the store config are
        // missing.
        if (skuInfos == null || isNull(iapItems) || isNull(storeItem) || isNull(skuInfos))
            return

        // Keeps only details whose product id matches a configured item, then pairs each with its
        // first matching item.
        val nonNullable = skuInfos.filter { !isNull(it) && !isNull(it.skuDetails) }.filter {
            iapItems.any { item -> item.item == it.skuDetails.productId }
        }
        val skuInfoMap = nonNullable.map {
            val iapItem = iapItems.firstOrNull { i -> i.item == it.skuDetails.productId }
            SkuInfo(it, iapItem)
        }

        val availableSubsPurs = skuInfoMap
        val skuInStore = storeItem?.items.orEmpty()
        val purchasedSkuInStore = iapRepository.purchasesLiveData.value.orEmpty().map {
            if (it.products.isNotEmpty()) it.products.first() else null
        }
        // Order follows the store config list, then the first product of each owned purchase;
        // distinct drops repeats, and mapNotNull drops ids (including null) with no matching
        // details.
        val uniqueSkuForScreen = (skuInStore + purchasedSkuInStore).distinct()
        val skuInfos = uniqueSkuForScreen.mapNotNull { sku ->
            availableSubsPurs.firstOrNull { it.sku.skuDetails.productId == sku }
        }.toMutableList()
        val binding = this.binding ?: return

        val lifetimeSKUInfo =
            skuInfos.firstOrNull { it.iapItem?.item?.contains("lifetime4") == true } ?: return
        binding.tvPrice.text = " ${context?.getString(R.string.only_price, lifetimeSKUInfo.sku.skuDetails.formatPrice())}"
        val priceMicro = lifetimeSKUInfo.sku.skuDetails.getPriceMicros()
        // Divides by 0.66611016, so 1,000,000 micros gives an old price of about 1,501,253 micros.
        val oldPriceMicro = SizeUtils.roundToLong(priceMicro / 0.66611016f)
        binding.tvOldPrice.text = "${formatPrice(oldPriceMicro, lifetimeSKUInfo.sku.skuDetails.getCurrencyCode())},"

        binding.btnOk.setOnSafeClickListener {
            startPurchase(lifetimeSKUInfo)
        }
    }

    fun formatPrice(price: Long, currencyCode: String): String {
        // Uses default-locale grouping and the currency's fraction digits, then appends the code
        // with no space, e.g. 1,501,253 micros in USD gives "1.5USD" in an English locale; an
        // unknown code makes Currency.getInstance throw.
        val currencyFormat = NumberFormat.getInstance()
        val currency = Currency.getInstance(currencyCode)
        currencyFormat.maximumFractionDigits = currency.defaultFractionDigits
        currencyFormat.currency = currency

        return "${currencyFormat.format(price / 1000000f)}${currency.currencyCode}"
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        Analytics.logEvent(AdsEventTracker.dialogShowEvent, mapOf(AnalyticsParams.CONDITION to source))
        observePurchases()
        // The observer is already registered, so a missing binding only skips the view setup.
        val binding = this.binding ?: return
        binding.ivClose.setOnSafeClickListener { dismissNow() }
        binding.ivBlur.setImageBitmap(blurBitmap)
        binding.apply {
            blurView.setupWith(root, RenderScriptBlur(root.context))
                .setBlurRadius(4.0f)
        }
        binding.tvTitle.text = htmlToSpanned(getString(R.string.removeads_title))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back presses and outside touches do not close the dialog; ivClose is the dismiss path
        // wired here.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setGravity(Gravity.CENTER)
        // Requesting no title must happen before content is set, which is why it comes in
        // onCreateDialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after each view teardown, including when ivClose dismisses the dialog.
        onDestroyCallback.invoke()
    }

    companion object {
        private fun onDefaultPurchase(skuInfo: SkuInfo, productId: String) {}
        private fun doNothing() {}
    }
}
