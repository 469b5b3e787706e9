/*
 * Shows a time-limited discount offer screen, built with Compose on top of a billing-aware base
 * activity. A five-minute countdown starts in onCreate and updates timeLeftText each second; when
 * it runs out, the screen closes. When the base class reports loaded SKUs, onSkuDetailsLoaded
 * picks the discount SKU and fills offerInfo and selectedSku, which recomposes DSDiscountScreen
 * and enables its actions. Claiming launches the purchase flow for the selected SKU, and any
 * non-empty purchase update closes the screen through the back dispatcher.
 */
package com.game.boy.mobile.ds.discount

import store.SkuSelectionViewModel

import utils.incrementStoreIapClose
import utils.resolveBreakLineCharacter
import utils.showChromeTab

import ads.PurchaseManager

import store.ActivityViewModel

import android.os.Bundle
import android.os.CountDownTimer

import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.recyclerview.widget.RecyclerView

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.zennoTo.CommonZennoToActivity

import com.android.billingclient.api.Purchase

import com.game.boy.R
import com.game.boy.databinding.ActivityDsDiscountHostBinding

import java.util.Locale

import discount.DSDiscountScreen
import discount.OfferInfo
import discount.buildOfferInfo
import discount.findDiscountSku

import pricing.offerPrice
import pricing.packageLabel

import org.koin.android.ext.android.inject

import analytics.events.RemoteConfigKeys
import unnamed.BuildFlavor

class DSDiscountActivity : CommonZennoToActivity<ActivityDsDiscountHostBinding>(
    ActivityDsDiscountHostBinding::class.java
) {
    /**
     * Kept so the timer can be cancelled on close or destroy; startCountdown cancels any earlier
     * timer before replacing it.
     */
    private var countDownTimer: CountDownTimer? = null
    private val storeLazy = inject<PurchaseManager>()
    private val contentHelper = lazy { SkuSelectionViewModel() }

    /**
     * Starts at the full duration, so the screen shows 05:00 before the first tick arrives.
     */
    private val timeLeftText = mutableStateOf(formatRemainingTime(COUNTDOWN_DURATION_MS))
    private val offerInfo = mutableStateOf(OfferInfo())
    /**
     * Stays null until onSkuDetailsLoaded finds a discount SKU; while it is null, the screen's
     * actions are hidden and claimSelectedOffer returns without doing anything.
     */
    private val selectedSku = mutableStateOf<SkuInfo?>(null)

    override val purchaseManager: PurchaseManager get() = storeLazy.value

    override fun getDefaultSkuId(): String = "ds_discount"

    override fun createDsConfig(): ActivityViewModel<*, *> = contentHelper.value

    override fun getPlacementName(): String =
        RemoteConfigKeys.storeConfig.second.toString()

    override fun getScreenName(): String =
        RemoteConfigKeys.itemStoreConfig.second.toString()

    override fun isSkuListEnabled(): Boolean = BuildFlavor.isStoreBuild()

    override fun getSkuRecyclerView(): RecyclerView? {
        return findViewById<RecyclerView>(R.id.ds_discount_sku_list)
    }

    // No extra setup needed here; the content is set in onCreate.
    override fun setupView(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startCountdown()

        setContent {
            DSDiscountScreen(
                timeLeftText = timeLeftText.value,
                title = offerInfo.value.title,
                oldPrice = offerInfo.value.oldPrice,
                price = offerInfo.value.price,
                canShowActions = selectedSku.value != null,
                onBackClick = ::closeDiscountScreen,
                onPrivacyClick = { showDialog(R.string.privacy_policy, R.string.privacy) },
                onTermsClick = { showDialog(R.string.terms, R.string.title_terms) },
                onDiscoverListClick = { showDialog(R.string.discover_list, R.string.msg_discover_list) },
                onClaimClick = ::claimSelectedOffer
            )
        }
    }

    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        // An empty list is ignored; any reported purchase closes the screen through the normal
        // back path.
        if (purchaseList.isNotEmpty()) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onSkuDetailsLoaded(
        fullSkuDetail: List<SkuInfo>,
        showingSkuDetail: List<SkuInfo>
    ) {
        val discountSku = showingSkuDetail.findDiscountSku()
        selectedSku.value = discountSku?.skuInfo
        // When no discount SKU is found, this falls back to a default OfferInfo, so text from an
        // earlier load does not linger.
        offerInfo.value = discountSku
            ?.let { sku -> buildOfferInfo(sku, ::buildLifeTimePackageDetailText) }
            ?: OfferInfo()
    }

    override fun onDestroy() {
        // Cancelling here stops further ticks from writing state after the activity is gone.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    private fun startCountdown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(COUNTDOWN_DURATION_MS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Skips state updates once the activity is finishing or destroyed.
                if (!isFinishing && !isDestroyed) {
                    timeLeftText.value = formatRemainingTime(millisUntilFinished)
                }
            }

            override fun onFinish() {
                if (!isFinishing && !isDestroyed) {
                    timeLeftText.value = formatRemainingTime(0L)
                    // closeDiscountScreen also cancels and clears the timer that is calling it.
                    closeDiscountScreen()
                }
            }
        }.apply {
            start()
        }
    }

    private fun buildLifeTimePackageDetailText(skuInfo: SkuInfo?): String {
        return skuInfo?.let {
            // Fills the lifetime-package template with the package label and the offer price,
            // using formattedPrice when offerPrice is empty; a null SKU yields an empty string.
            String.format(
                getString(R.string.lifetime_package_details).resolveBreakLineCharacter().toString(),
                it.sku.skuDetails.packageLabel(),
                it.sku.skuDetails.offerPrice().ifEmpty { it.formattedPrice }
            )
        }.orEmpty()
    }

    private fun claimSelectedOffer() {
        val skuInfo = selectedSku.value?.sku ?: return
        if (!isFinishing && !isDestroyed) {
            launchPurchaseFlow(skuInfo)
        }
    }

    private fun formatRemainingTime(milliseconds: Long): String {
        // Example: 125999 ms becomes 125 s, which is 2 min and 5 s, giving "02:05"; negative input
        // is clamped to 0 and gives "00:00". Locale.US keeps the digits ASCII.
        val totalSeconds = (milliseconds / 1000L).coerceAtLeast(0L)
        val minutes = totalSeconds / 60L
        val seconds = totalSeconds % 60L
        return String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    private fun closeDiscountScreen() {
        // Reached from both onBackClick and the timer's onFinish; the timer is cancelled first so
        // no tick runs after closing, and the finishing check stops finish from being called a
        // second time.
        countDownTimer?.cancel()
        countDownTimer = null
        if (!isFinishing && !isDestroyed) {
            finish()
        }
    }

    private fun showDialog(linkResId: Int, titleResId: Int) {
        if (!isFinishing && !isDestroyed) {
            showChromeTab(getString(linkResId), getString(titleResId))
            // The counter is only incremented when the tab was opened, that is, while the activity
            // was still active.
            incrementStoreIapClose()
        }
    }

    companion object {
        /**
         * Five minutes, counted down in 1000 ms ticks by startCountdown.
         */
        private const val COUNTDOWN_DURATION_MS = 300000L
    }
}
