package com.game.boy.mobile.feature.categories

import ads.AdsManager
import ads.PurchaseManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.support.PurchaseHelper
import app.gameitem.GameCarouselModel
import app.ui.models.FooterModel
import com.airbnb.epoxy.AsyncEpoxyController
import com.game.boy.R
import com.swordfish.lemuroid.lib.library.MetaSystemID
import metasystem.MetaSystemCount
import nativeads.NativeAdModel

class EpoxyCategoriesController(private val adsManager: AdsManager? = null, private val billingClientManager: PurchaseManager, private val onSystemClick: (MetaSystemID) -> Unit) :
    AsyncEpoxyController() {


    var starPositionNativeAdGrid = 1

    private var metaSystemsAdapter: List<MetaSystemCount> = listOf()

    private fun addCarousel(id: String, titleId: Int, games: List<MetaSystemCount>) {
        games.forEach { game ->
            GameCarouselModel().apply {
                // The id comes from each item's game system, so Epoxy can match models across
                // rebuilds instead of redrawing the list.
                id("isGrid_${game.metaSystem.h()}")
                metaSystemCount(game)
                onClick { mSystemId ->
                    onSystemClick.invoke(mSystemId)
                }
            }.addTo(this@EpoxyCategoriesController)
        }


        if ((modelCountBuiltSoFar / 2) != 0) {
            addFooter()
        }
    }

    private fun addFooter() {
        FooterModel().apply {
            id("Footer")
        }.also {
            add(it)
        }
    }

    private fun addNativeAds(pos: Int) {
        // Native ads need an AdsManager and are skipped for entitled purchasers.
        if (adsManager != null && !PurchaseHelper.isEntitled(billingClientManager)) {
            add(NativeAdModel().id("native$pos")
                .adsManager(adsManager)
                .purchaseManager(billingClientManager))
        }
    }

    override fun buildModels() {
        // With an empty list the build holds only the footer.
        if (metaSystemsAdapter.isNotEmpty()) {
            addCarousel("your_games", R.string.pref_category_settings, metaSystemsAdapter)
        }


        addFooter()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Other layout managers are left untouched; this one returns its child views to the pool
        // when detached.
        if (recyclerView.layoutManager is LinearLayoutManager) {
            (recyclerView.layoutManager as LinearLayoutManager?)?.setRecycleChildrenOnDetach(true)
        }
    }

    fun updateListCate(cate: List<MetaSystemCount>) {
        starPositionNativeAdGrid = 1
        metaSystemsAdapter = cate
        // The build reads metaSystemsAdapter when it runs, so a list that arrives within the delay
        // is the one shown.
        requestDelayedModelBuild(UPDATE_DELAY_TIME)
    }

    companion object {
        const val UPDATE_DELAY_TIME = 160 // 0.16s
    }
}
