/*
 * Builds the home list from state held in fields. Each update method replaces one field and
 * schedules a debounced rebuild. buildModels then lays out the search field, an indexing
 * placeholder and a lost-connection notice, followed by either an empty-library prompt or up to
 * three game sections. The search filter is applied at build time, so a new query needs no reload
 * of the lists. Click callbacks are stored through the set methods and start as no-ops, so taps
 * before they are set do nothing.
 */
package com.game.boy.mobile.feature.home.epoxy

import ads.AdsManager
import ads.PurchaseManager
import app.billing.support.SearchTextWatcher
import app.gamelist.GameActions
import app.images.GameCoverLoader
import app.ui.models.ActionRowModel_
import app.ui.models.ExpandableActionModel_
import app.ui.models.GameItemModel_
import app.ui.models.PlaceholderModel_
import app.ui.models.SearchFieldModel_
import app.ui.models.SectionHeaderModel_
import com.airbnb.epoxy.AsyncEpoxyController
import com.game.boy.R
import com.game.boy.shared.settings.SettingsManager
import com.swordfish.lemuroid.lib.library.db.entity.Game
import java.util.Locale

/** Home list: search field, indexing state, connection state and the recent / favourite / your-games sections. */
class EpoxyHomeController(
    private val gameInteractor: GameActions,
    private val settings: SettingsManager,
    private val coverLoader: GameCoverLoader,
    private val textWatcher: SearchTextWatcher,
    private val adsManager: AdsManager,
    private var billingClientManager: PurchaseManager,
) : AsyncEpoxyController() {

    companion object {
        const val UPDATE_DELAY_TIME = 160
        /**
         * Section codes double as id prefixes and are the value passed to the see-all callback.
         */
        const val SECTION_RECENTS = 0
        const val SECTION_FAVORITES = 1
        const val SECTION_YOUR_GAMES = 2
        /**
         * Caps each section: with 10 matching games a section shows its header and the first 6.
         */
        private const val SECTION_SIZE = 6
    }

    private var recents = listOf<Game>()
    private var favorites = listOf<Game>()
    private var yourGames = listOf<Game>()
    private var indexing = false
    private var connected = true
    private var connectionSource: String? = null
    private var filter = ""
    private var isGrid = false
    private var onScan: () -> Unit = {}
    private var onClickDownload: () -> Unit = {}
    private var onSeeAll: (Int) -> Unit = {}

    fun setScan(action: () -> Unit) { onScan = action }

    fun setClickDownload(action: () -> Unit) { onClickDownload = action }

    fun setSeeAll(action: (Int) -> Unit) { onSeeAll = action }

    fun isGrid() = isGrid

    fun setBillingClientManager(manager: PurchaseManager) { billingClientManager = manager }

    fun updateRecents(games: List<Game>) { recents = games; rebuild() }

    fun updateFavorite(games: List<Game>) { favorites = games; rebuild() }

    fun updateYourGame(games: List<Game>) { yourGames = games; rebuild() }

    fun updateLibraryIndexingInProgress(inProgress: Boolean) { indexing = inProgress; rebuild() }

    fun updateConnectionState(isConnected: Boolean, source: String?) {
        connected = isConnected
        connectionSource = source
        rebuild()
    }

    fun textChangeFilter(filter: String) { this.filter = filter; rebuild() }

    /**
     * Cancelling first makes a burst of updates coalesce: three updates 50 ms apart leave a single
     * build 160 ms after the last one, since Epoxy's delay is in milliseconds.
     */
    private fun rebuild() {
        cancelPendingModelBuild()
        requestDelayedModelBuild(UPDATE_DELAY_TIME)
    }

    /**
     * Lowercases each title with the root locale and keeps titles containing the current filter
     * text; an empty filter keeps every game.
     */
    private fun List<Game>.filtered() = filter { it.title.lowercase(Locale.ROOT).contains(filter) }

    override fun buildModels() {
        SearchFieldModel_().id("search").iconActive(filter.isNotEmpty()).textWatcher(textWatcher).addTo(this)
        if (indexing) PlaceholderModel_().id("indexing").addTo(this)
        if (!connected) {
            ExpandableActionModel_().id("connection")
                .primaryTextRes(R.string.lbl_home_internet_lost_desc)
                .actionsVisible(false)
                .note(connectionSource)
                .addTo(this)
        }
        // With no own games and no scan running, the prompt replaces all three sections, even when
        // recents or favourites still hold games.
        if (yourGames.isEmpty() && !indexing) {
            ActionRowModel_().id("empty")
                .primaryTextRes(R.string.games_not_found_desc)
                .secondaryTextRes(R.string.scan)
                .primaryEnabled(true)
                .onPrimaryClick { onScan() }
                .onSecondaryClick { onClickDownload() }
                .addTo(this)
            return
        }
        addSection(SECTION_RECENTS, R.string.recent_games, recents.filtered())
        addSection(SECTION_FAVORITES, R.string.nav_favorites, favorites.filtered())
        addSection(SECTION_YOUR_GAMES, R.string.play_games, yourGames.filtered())
    }

    private fun addSection(sectionType: Int, titleRes: Int, games: List<Game>) {
        if (games.isEmpty()) return
        SectionHeaderModel_().id("header_$sectionType").titleRes(titleRes)
            .onClick { onSeeAll(sectionType) }.addTo(this)
        games.take(SECTION_SIZE).forEach {
            // Ids join the section code and the game id, so a game listed in both recents and
            // favourites still gets two distinct Epoxy ids.
            GameItemModel_().id("${sectionType}_${it.id}")
                .game(it)
                .favoriteMode(false)
                .gameInteractor(gameInteractor)
                .coverLoader(coverLoader)
                .addTo(this)
        }
    }
}
