/*
 * Builds an Epoxy list of the user's games off the main thread, optionally topped by a search
 * header and always ended by a footer. Games arrive through updateListGame, which narrows them by
 * the current filter into yourGamesFilter. textChangeFilter reruns that narrowing when the query
 * changes, and buildModels renders only the filtered list. Each state change ends in the private
 * requestModelBuild, which cancels any pending build and schedules a new one, so rapid changes
 * collapse into one rebuild.
 */
package com.game.boy.mobile.shared.epoxy_games

import android.text.Editable
import app.billing.support.SearchTextWatcher
import app.billing.support.isEntitled
import app.gamelist.GameActions
import app.images.GameCoverLoader
import models.FooterModel_
import models.GameCardModel_
import ads.AdsManager
import ads.PurchaseManager
import com.airbnb.epoxy.AsyncEpoxyController
import com.airbnb.epoxy.IllegalEpoxyUsage
import com.game.boy.R
import com.swordfish.lemuroid.lib.library.db.entity.Game
import java.util.Locale
import items.NativeAdModel_
import items.SearchHeaderModel_
import logging.Logger

class EpoxyGamesController(
    private val gameInteractor: GameActions,
    private val coverLoader: GameCoverLoader,
    private val adsManager: AdsManager? = null,
    private val billingClientManager: PurchaseManager? = null,
    private val textWatcher: SearchTextWatcher = object : SearchTextWatcher {
        /**
         * With this default watcher, typing in the search header triggers nothing, so callers must
         * pass their own watcher to react to queries.
         */
        override fun onSearchTextChanged(text: String) {}

        override fun afterTextChanged(s: Editable?) {}
    }
): AsyncEpoxyController() {

    companion object {
        /**
         * Delay in milliseconds before a rebuild. Each request cancels the pending one, so changes
         * within this window merge into one build.
         */
        const val UPDATE_DELAY_TIME = 160
    }

    var enableSearch = false
    var isLastItem = false
        set(value) {
            field = value
            // Only setting true schedules a build; setting false just stores the value.
            if (value) requestDelayedModelBuild(UPDATE_DELAY_TIME)
        }
    private var yourGames = listOf<Game>()
    var isGrid = true

    private val defaultPositionAdList = 1
    private val defaultPositionAdGrid = 1

    private var starPositionNativeAdList = defaultPositionAdList
    private var starPositionNativeAdGrid = defaultPositionAdGrid

    private var yourGamesFilter = listOf<Game>()
    private var filter = ""

    override fun onExceptionSwallowed(exception: RuntimeException) {
        // Rethrowing turns errors that Epoxy would otherwise swallow into real crashes.
        throw exception
    }

    override fun buildModels() {
        try {
            if(enableSearch) addHeader()
            // The check uses the unfiltered list, so a query matching nothing still shows the
            // footer and no cards.
            if (yourGames.isNotEmpty()) addCarousel("your_games", R.string.play_games, yourGamesFilter)
            addFooter("footer")

        } catch (c: IllegalEpoxyUsage) {
            Logger.d(c)
        } catch (e: Exception) {
            Logger.d(e)
        }
    }

    fun changeType(isGrid: Boolean): Boolean {
        this.isGrid = isGrid
        requestModelBuild(UPDATE_DELAY_TIME)
        return isGrid
    }

    private fun addFooter(keyId: String) {
        FooterModel_().id(keyId).addTo(this)
    }

    private fun addHeader() {
        // The header always takes two spans
        SearchHeaderModel_().id("Header").textWatcher(textWatcher)
            .spanSizeOverride { _, _, _ -> 2 }
            .addTo(this)
    }

    private fun addNativeAds(pos: Int) {
        // A null billing manager counts as not entitled, so ads show whenever an ads manager
        // exists.
        if(adsManager == null || billingClientManager?.isEntitled() == true) return
        NativeAdModel_().id("native$pos")
            .adsManager(adsManager)
            .billingClientManager(billingClientManager)
            .addTo(this)
    }

    fun revertList() {
        // Both lists are reversed together so the filtered view keeps the same order without
        // refiltering.
        yourGames = yourGames.reversed()
        yourGamesFilter = yourGamesFilter.reversed()
        requestModelBuild(UPDATE_DELAY_TIME)
    }

    fun textChangeFilter(filter: String){
        this.filter = filter
            val newFilterData = mutableListOf<Game>()
            yourGames.forEach {
                // Only titles are lowercased, not the query, so matching depends on the caller
                // passing lowercase text. An empty filter keeps every game.
                if (it.title.lowercase(Locale.ROOT).contains(filter)) newFilterData.add(it)
            }
            yourGamesFilter = newFilterData

            starPositionNativeAdList = defaultPositionAdList
            starPositionNativeAdGrid = defaultPositionAdGrid
            requestModelBuild(UPDATE_DELAY_TIME)
    }

    fun updateListGame(games: List<Game>){
        // The saved filter is reapplied so a refreshed list respects the current query.
        yourGames = games
        starPositionNativeAdList = defaultPositionAdList
        starPositionNativeAdGrid = defaultPositionAdGrid
        val newFilterData = mutableListOf<Game>()
        yourGames.forEach {
            if (it.title.lowercase(Locale.ROOT).contains(filter)) newFilterData.add(it)
        }
        yourGamesFilter = newFilterData
        requestModelBuild(UPDATE_DELAY_TIME)
    }

    private fun addCarousel(id: String, titleId: Int, data: List<Game>) {
        when {
            isGrid -> {
                data.forEach {
                    GameCardModel_()
                        .id("isGrid_${it.id}")
                        .game(it)
                        .interactor(gameInteractor).coverLoader(coverLoader).addTo(this)
                }
                // Integer division makes this true once two or more models exist. For example,
                // header plus one card gives 2 / 2 = 1, so the inner footer is added.
                if(modelCountBuiltSoFar / 2 != 0) addFooter("insideFooter")
            }
            else -> {
                data.forEach {
                    GameCardModel_()
                        .layout(R.layout.card_game_list)
                        .key(it.id)
                        .game(it)
                        .interactor(gameInteractor)
                        .coverLoader(coverLoader)
                        .showTitle(false).addTo(this)
                }
            }
        }
    }


    private fun requestModelBuild(delayed: Int) {
        cancelPendingModelBuild()
        try {
            // A request made during buildModels is dropped, and the pending one is already
            // cancelled above.
            if(!isBuildingModels) {
                if (delayed <= 0) requestModelBuild() else requestDelayedModelBuild(delayed)
            }
        }catch (c: IllegalEpoxyUsage){
            Logger.d(c)
        } catch (e: Exception) {
            Logger.d(e)
        }
    }
}
