/*
 * Shows the games for the systems given in the navigation arguments, either as a full-width list
 * or as a two-column grid. setupViews first starts collecting the view model's gamesFlow into the
 * Epoxy controller, then writes the system ids into gamesState, which starts the query. The header
 * appears only when a system name is passed, and its two buttons switch the layout or reverse the
 * list. The span lookup and updateGridMode share isGridMode.
 */
package com.game.boy.mobile.feature.games

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import app.games.GamesFragmentArgs
import com.game.boy.R
import com.game.boy.databinding.FragmentOnlyReyclerviewBinding
import com.game.boy.mobile.shared.epoxy_games.EpoxyGamesController
import com.fenrelia.gopro.base_lib.base.BaseFragment
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import app.library.ui.GridSpacingDecoration
import app.gamelist.GameActions
import app.images.GameCoverLoader
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject
import extensions.onClick
import util.show

class GamesFragment : BaseFragment<FragmentOnlyReyclerviewBinding>(FragmentOnlyReyclerviewBinding::class.java) {

    private val database by inject<RetrogradeDatabase>()
    private val repository by inject<GameActions>()
    private val preferences by inject<GameCoverLoader>()

    private val args by navArgs<GamesFragmentArgs>()

    /**
     * Built lazily, so it is created once per fragment instance, and its adapter is attached in
     * setupViews.
     */
    private val controller: EpoxyGamesController by lazy {
        EpoxyGamesController(
            repository,
            preferences
        )
    }
    val viewModel: GamesViewModel by viewModels {
        GamesViewModel.GamesViewModelFactory(database)
    }

    /**
     * Read by the span lookup on each layout and changed only through updateGridMode.
     */
    private var isGridMode = false

    override fun setupViews(savedInstanceState: Bundle?) = withBinding {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.gamesFlow.collectLatest {
                controller.updateListGame(it)
            }
        }
        // StateFlow skips a value equal to the current one, so an equal id list (for example after
        // the view is recreated) does not restart the query.
        viewModel.gamesState.value = listOf(*args.systemIds)
        args.systemName?.let { systemName ->
            header.show()
            tvTitle.text = systemName
            ivDisplaySort.onClick {
                updateGridMode(!isGridMode)
            }
            ivSort.onClick {
                controller.revertList()
            }
        }
        recyclerView.run {
            isNestedScrollingEnabled = false
            layoutManager =
                    GridLayoutManager(context, 2)
            // In list mode every item takes the full row
            (layoutManager as GridLayoutManager).spanSizeLookup =
                    object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // With two spans, a size of 1 puts two items per row in grid mode.
                            return if (isGridMode) 1 else 2
                        }
                    }
            adapter = controller.adapter

            val spacingInPixels =
                    resources.getDimensionPixelSize(R.dimen.side_padding_32)
            GridSpacingDecoration.addSpacing(this, spacingInPixels)
        }
        // Each new view starts in list mode, so an earlier grid choice is not restored.
        updateGridMode(false)
    }

    private fun updateGridMode(isGrid: Boolean) = withBinding {
        // The stored mode is the value changeType returns, while the icon below follows the
        // requested isGrid.
        isGridMode = controller.changeType(isGrid)
        ivDisplaySort.setImageResource(if (isGrid) {
            R.drawable.icon_list
        } else R.drawable.icon_grid)
    }

}
