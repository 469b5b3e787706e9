/*
 * Lists the user's favorite games in a vertical RecyclerView fed by FavoriteViewModel.favorites,
 * and shows an empty view when the adapter holds no items. Tapping a game opens FavoriteDialog,
 * whose confirm action clears that game's favorite flag through GameActions. setupViews wires
 * everything once the binding exists. The view model is built on first access by a factory that
 * passes in the injected database.
 */
package com.game.boy.mobile.feature.favorite

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.favorite.data.FavoriteItems
import app.favorite.data.ListChange
import app.favorite.data.withLifecycle
import app.gamelist.GameActions
import app.images.GameCoverLoader
import app.library.ui.GameAdapter
import app.ui.animation.setViewVisible
import com.game.boy.R
import com.game.boy.databinding.FragmentOnlyReyclerviewBinding
import com.game.boy.mobile.feature.dialog.FavoriteDialog
import com.fenrelia.gopro.base_lib.base.BaseFragment
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.library.db.entity.Game
import org.koin.android.ext.android.inject

class FavoriteFragment : BaseFragment<FragmentOnlyReyclerviewBinding>(
    FragmentOnlyReyclerviewBinding::class.java
) {

    val viewModel by viewModels<FavoriteViewModel> { createViewModelFactory() }

    private val database by inject<RetrogradeDatabase>()
    private val repository by inject<GameActions>()
    private val thumbnailLoader by inject<GameCoverLoader>()

    override fun setupViews(savedInstanceState: Bundle?) {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // With no binding nothing is wired, so the list is never observed.
        binding?.let {
            setupFavoriteRecyclerView(it)
        }
    }

    private fun setupFavoriteRecyclerView(
        binding: FragmentOnlyReyclerviewBinding
    ) {
        val gameAdapter = createGameAdapter()

        // Observed against the view lifecycle so updates stop when the view is destroyed;
        // submitData itself is given the fragment lifecycle.
        viewModel.favorites
            .withLifecycle(lifecycle)
            .observe(viewLifecycleOwner) { favorites ->
                submitList(gameAdapter, favorites)
            }

        // Runs on each load-state change; the change itself is ignored and only the current item
        // count decides visibility.
        gameAdapter.addLoadStateListener { listChange ->
            updateEmptyView(binding, gameAdapter, listChange)
        }

        configRecyclerView(binding, gameAdapter)
    }

    private fun createGameAdapter() = GameAdapter(
        R.layout.adapter_home_game_item,
        repository,
        thumbnailLoader,
        true
    ) { game ->
        showFavoriteDialog(this, game)
    }

    private fun showFavoriteDialog(fragment: FavoriteFragment, game: Game) {
        FavoriteDialog(
            { toggleFavorite(fragment, game) }
        ).show(fragment.childFragmentManager, FavoriteDialog::class.java.simpleName)
    }

    /**
     * Despite the name, this always sets isFavorite to false, which removes the game from
     * favorites rather than flipping the flag.
     */
    private fun toggleFavorite(fragment: FavoriteFragment, game: Game) {
        fragment.repository.setGameFlag(game = game, isFavorite = false)
    }

    private fun submitList(
        gameAdapter: GameAdapter,
        favorites: FavoriteItems
    ) {
        gameAdapter.submitData(lifecycle, favorites)
    }

    private fun updateEmptyView(
        binding: FragmentOnlyReyclerviewBinding,
        gameAdapter: GameAdapter,
        listChange: ListChange
    ) {
        binding.emptyView.root.setViewVisible(gameAdapter.itemCount == 0)
    }

    private fun configRecyclerView(
        binding: FragmentOnlyReyclerviewBinding,
        gameAdapter: GameAdapter
    ) {
        binding.recyclerView.apply {
            // Turned off so the list does not pass nested scroll events to a scrolling parent.
            isNestedScrollingEnabled = false
            adapter = gameAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * viewModels invokes this lazily on first access, so the database is resolved at that point.
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return FavoriteViewModel.FavoriteViewModelFactory(
            retrogradeDb = database,
        )
    }

}
