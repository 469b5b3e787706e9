/*
 * Lists the games of one home section in a grid or list with a search header, opened with the
 * section and layout in its intent extras. setupView reads the extras, sets the title and layout,
 * and picks which view model stream feeds the controller. Each emitted list is filtered and passed
 * to the Epoxy controller, whose adapter drives the recycler view. Search text goes to the same
 * controller, and a game launched with request code 1001 reports its result back here.
 */
package com.game.boy.mobile.feature.see_all

import ads.AdsManager
import ads.PurchaseManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.GridLayoutManager
import app.billing.support.SearchTextWatcher
import app.gamelist.GameActions
import app.images.GameCoverLoader
import app.launch.GameHostActivity
import app.launch.GameLaunchHandler
import com.game.boy.R
import com.game.boy.base.BaseActivity
import com.game.boy.databinding.FragmentOnlyReyclerviewBinding
import com.game.boy.mobile.feature.home.epoxy.EpoxyHomeController
import com.game.boy.mobile.shared.epoxy_games.EpoxyGamesController
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.library.db.entity.Game
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/** "See all" of one home section (SECTION_TYPE), in a grid or a list (IS_GRID), with a search header. */
class SeeAllActivity : BaseActivity<FragmentOnlyReyclerviewBinding>(FragmentOnlyReyclerviewBinding::class.java),
    SearchTextWatcher, GameHostActivity {

    override val purchaseManager by inject<PurchaseManager>()
    private val database by inject<RetrogradeDatabase>()
    private val repository by inject<GameActions>()
    private val coverLoader by inject<GameCoverLoader>()
    private val adsManager by inject<AdsManager>()

    private val viewModel by viewModels<SeeAllViewModel> { SeeAllViewModel.ViewModelFactory(database) }

    private val controller by lazy {
        // Search is switched on as the controller is first built, so it already holds when
        // setupView calls changeType and attaches the adapter.
        EpoxyGamesController(repository, coverLoader, adsManager, purchaseManager, this).apply { enableSearch = true }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // A missing IS_GRID extra gives the list layout, and a missing SECTION_TYPE is treated as
        // recents.
        val isGrid = intent.getBooleanExtra(IS_GRID, false)
        val sectionType = intent.getIntExtra(SECTION_TYPE, EpoxyHomeController.SECTION_RECENTS)
        controller.changeType(isGrid)
        binding.header.visibility = View.VISIBLE
        binding.ivSort.visibility = View.GONE
        binding.ivDisplaySort.visibility = View.GONE
        // Any section other than favorites and your games, including the recents default, gets the
        // recent games title.
        binding.tvTitle.setText(
            when (sectionType) {
                EpoxyHomeController.SECTION_FAVORITES -> R.string.nav_favorites
                EpoxyHomeController.SECTION_YOUR_GAMES -> R.string.play_games
                else -> R.string.recent_games
            }
        )
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(context, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // The lookup reads controller.isGrid on every call, so in grid mode each item
                    // takes one of the two spans (two cards per row), and in list mode it takes
                    // both.
                    override fun getSpanSize(position: Int) = if (controller.isGrid) 1 else 2
                }
            }
            adapter = controller.adapter
        }
        // The first two sources are flows turned into LiveData; the last is observed as it is.
        val games = when (sectionType) {
            EpoxyHomeController.SECTION_FAVORITES -> viewModel.favoritesFlow.asLiveData()
            EpoxyHomeController.SECTION_YOUR_GAMES -> viewModel.newestFlow.asLiveData()
            else -> viewModel.combinedFlow
        }
        // Keeps only Game entries and drops repeats by id, keeping the first of each. For example,
        // [A(id 3), B(id 5), A(id 3)] becomes [A, B].
        games.observe(this) { list -> controller.updateListGame(list.filterIsInstance<Game>().distinctBy { it.id }) }
    }

    override fun onSearchTextChanged(text: String?) {
        // A null text is ignored, so the last filter stays in place.
        text?.let { controller.textChangeFilter(it) }
    }

    // Games are started for result (CoreSelectionRepository); a failed one shows the crash screen.
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 is handled; the handler runs in lifecycleScope, so it is
        // cancelled if the activity is destroyed first.
        if (requestCode == 1001) lifecycleScope.launch { get<GameLaunchHandler>().handleActivityResult(false, this@SeeAllActivity, resultCode, data) }
    }

    /**
     * Game actions on this screen are never blocked.
     */
    override fun isActionBlocked() = false

    override fun hostActivity(): FragmentActivity = this

    companion object {
        /**
         * Intent extra keys that callers set when they open this screen.
         */
        const val SECTION_TYPE = "SECTION_TYPE"
        const val IS_GRID = "IS_GRID"
    }
}
