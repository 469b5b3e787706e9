/*
 * Shows the game systems as a two-column grid built by an Epoxy controller, and opens a dialog for
 * a system when one is chosen. The view model reads systems from the injected database and emits
 * them as a flow. Each emitted list goes to the controller and decides whether the empty view is
 * shown. A purchase-state live data forces a model rebuild when it turns true. Selecting a system
 * maps its grouped ids to names off the main thread and launches a navigation action.
 */
package com.game.boy.mobile.feature.categories

import ads.AdsManager
import ads.PurchaseManager
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.common.runInBackground
import app.coroutines.launchWhenFragmentState
import app.library.ui.GridSpacingDecoration
import app.navigation.DialogLauncher
import com.game.boy.R
import com.game.boy.databinding.FragmentOnlyReyclerviewBinding
import com.fenrelia.gopro.base_lib.base.BaseFragment
import com.swordfish.lemuroid.lib.library.MetaSystemID
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import org.koin.android.ext.android.inject

class CategoriesFragment : BaseFragment<FragmentOnlyReyclerviewBinding>(FragmentOnlyReyclerviewBinding::class.java) {
    /**
     * The factory is only built on first access, and requireContext throws if the fragment is not
     * attached by then.
     */
    val viewModel: CategoriesViewModel by viewModels {
        CategoriesViewModel.CategoriesViewModelFactory(database, requireContext().applicationContext)
    }

    private val database: RetrogradeDatabase by inject()
    private val categoryRepository: AdsManager by inject()
    private val gameService: PurchaseManager by inject()

    override fun setupViews(savedInstanceState: Bundle?) {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding?.run {
            // The controller calls this lambda with the chosen system, which is forwarded to
            // launchSystemDialog.
            val epoxyCategoriesController = EpoxyCategoriesController(categoryRepository, gameService) {
                launchSystemDialog(it)
            }
            // Tied to the view lifecycle so the observer is dropped with the view; false values
            // never trigger a rebuild.
            gameService.subscribedLiveData.observe(viewLifecycleOwner) { hasUpdate ->
                if (hasUpdate) {
                    epoxyCategoriesController.requestModelBuild()
                }
            }
            // With an empty list the grid is empty and the empty view becomes visible; with a
            // non-empty list the empty view is hidden again.
            launchWhenFragmentState(Lifecycle.State.CREATED) {
                viewModel.gameSystems.collect { listSystemCategoriesItem ->
                    epoxyCategoriesController.updateListCate(listSystemCategoriesItem)
                    emptyView.root.isVisible = listSystemCategoriesItem.isEmpty()
                }
            }
            recyclerView.apply {
                isNestedScrollingEnabled = false
                adapter = epoxyCategoriesController.adapter
                layoutManager = GridLayoutManager(context, 2)

                val spacing: Int = resources.getDimensionPixelSize(R.dimen.margin_8)
                GridSpacingDecoration.addSpacing(recyclerView, spacing)
            }
        }
    }

    // Opens the selected system, passing the names of all systems it groups together with its title
    fun launchSystemDialog(system: MetaSystemID) {
        // The mapping and the dialog launch both run inside this block, so the dialog opens only
        // after the names are collected.
        runInBackground {
            val extensions = system.h().map { systemId ->
                systemId.g()
            }
            // If the fragment has no context at this point, the title passed to the action is
            // null.
            val action = CategoriesNavDirections.createAction(extensions.toTypedArray(), context?.getString(system.i()))
            DialogLauncher.forFragment(this@CategoriesFragment).launch(action)
        }
    }
}
