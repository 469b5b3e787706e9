/*
 * Runs an onboarding store screen on top of CommonZennoToActivity. When products are reported
 * through onSkuDetailsLoaded, a default row is chosen, and the user's taps later move that
 * selection. The next button either opens the subscription page for a product that is already
 * renewing or launches a purchase. A non-empty purchase update stores an offline lease and closes
 * the screen, and when the screen was opened automatically, closing it starts MainActivity.
 */
package com.game.boy.mobile.feature.ob.ob2.ds

import ads.PurchaseManager
import analytics.events.RemoteConfigKeys
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.billing.support.PurchaseVerifier
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.zennoTo.CommonZennoToActivity
import com.android.billingclient.api.Purchase
import com.game.boy.R
import com.game.boy.databinding.ActivityZennoToObBinding
import com.game.boy.mobile.feature.main.MainActivity
import org.koin.android.ext.android.inject
import screens.ScreenName
import ui.zennoto.ZennoToAdapter
import unnamed.BuildFlavor
import utils.AdPlacement

/**
 * Onboarding store, second variant: rows of item_direct_store_ob2; the next button buys the
 * selected product, or opens the subscription page when it is already renewing.
 */
class DirectStoreOb2Activity :
    CommonZennoToActivity<ActivityZennoToObBinding>(ActivityZennoToObBinding::class.java) {

    /**
     * The injected PurchaseManager also serves as purchaseManager for the base class.
     */
    private val viewModel: PurchaseManager by inject()
    private val skuAdapter by lazy { ZennoToAdapter() }
    private var selectedSku: SkuInfo? = null

    override val purchaseManager get() = viewModel

    override fun getPlacementName() = RemoteConfigKeys.storeConfig.second.toString()

    override fun getScreenName() = RemoteConfigKeys.itemStoreConfig.second.toString()

    override fun getDefaultSkuId() = ScreenName.DS_OB.value

    override fun createDsConfig() = skuAdapter

    override fun isSkuListEnabled() = BuildFlavor.isEnabled()

    override fun getSkuRecyclerView() = findViewById<RecyclerView>(R.id.rv)

    override fun isLoadingEnabled() = true

    override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
        // An empty update keeps the screen open; any purchase stores the lease and closes it.
        if (purchaseList.isEmpty()) return
        PurchaseVerifier.storeOfflineLease(this, viewModel, purchaseList, 24)
        finish()
    }

    override fun onSkuDetailsLoaded(fullSkuDetail: List<SkuInfo>, showingSkuDetail: List<SkuInfo>) {
        if (selectedSku == null && showingSkuDetail.isNotEmpty()) {
            // The promoted row wins, else the first: with no promoted item, indexOfFirst gives -1,
            // which is coerced to 0. Later loads keep the current choice because selectedSku is
            // then non-null.
            val index = showingSkuDetail.indexOfFirst { it.isPromoted }.coerceAtLeast(0)
            selectedSku = showingSkuDetail[index]
            skuAdapter.setSelectedPosition(index)
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        skuAdapter.setOnSkuSelectedListener { position, item ->
            selectedSku = item
            skuAdapter.setSelectedPosition(position)
        }
        binding.ivBack.setOnClickListener { finish() }
        // Does nothing until a product has been selected.
        binding.btnNext.setOnClickListener { selectedSku?.let(::purchaseSku) }
    }

    // The exit screen of onboarding (launchOb2 starts nothing under it): closing it opens the library.
    override fun finish() {
        // The isFinishing check stops a second MainActivity from starting when finish is called
        // again while the screen is already finishing.
        if (!isFinishing && intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)) startActivity(Intent(this, MainActivity::class.java))
        super.finish()
    }

    private fun purchaseSku(skuInfo: SkuInfo) {
        // A renewing purchase of this product opens its subscription page instead of buying it
        // again.
        if (skuInfo.sku.purchases.orEmpty().any { it.isAutoRenewing }) {
            startActivity(viewModel.getSubscriptionsIntent(skuInfo.sku.skuDetails.productId))
            return
        }
        val owned = viewModel.purchasesLiveData.value.orEmpty()
        val items = IAPItem.parseItems(RemoteConfigKeys.itemStoreConfig.second.toString())
        // An owned lifetime product blocks any further purchase.
        if (owned.any { p -> items.any { it.isLifetime() && it.item in p.products } }) return
        // The last product of an owned renewing purchase, if any, is passed along; with none, null
        // is passed.
        viewModel.launchPurchaseFlow(this, skuInfo.sku, owned.find { it.isAutoRenewing }?.products?.lastOrNull())
    }

    companion object {
        fun start(
            context: Context?,
            isFirstOpen: Boolean,
            isExitScreen: Boolean,
            from: String,
            extraInfo: HashMap<*, *>,
            newTask: Boolean,
            adPlacement: AdPlacement?
        ) {
            // A null context starts nothing.
            context ?: return
            val intent = CommonZennoToActivity.createIntent(
                context, DirectStoreOb2Activity::class.java, isFirstOpen, isExitScreen, from, extraInfo
            )
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("FROM_SCREEN", adPlacement)
            context.startActivity(intent)
        }
    }
}
