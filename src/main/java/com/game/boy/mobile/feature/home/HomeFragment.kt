/*
 * Shows the home screen as a RecyclerView list whose Epoxy models come from one lazily created
 * controller. LiveData from the view model (recents, favorites, your games, indexing state), the
 * billing subscription and a connection-state flow each push their latest values into that
 * controller, which rebuilds the list. setupViews registers the observers, wires the RecyclerView
 * to the controller's adapter, then binds the controller's click callbacks to a scan dialog or to
 * other activities. Search text from the host is forwarded to the controller's filter.
 */
package com.game.boy.mobile.feature.home

import android.content.Intent
import android.os.Bundle
import androidx.core.view.doOnDetach
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.support.SearchTextWatcher
import app.billing.support.StringPreference
import app.gamelist.GameActions
import app.images.GameCoverLoader
import ads.AdsManager
import ads.PurchaseManager
import com.airbnb.epoxy.Carousel
import com.game.boy.R
import com.game.boy.databinding.FragmentHomeBinding
import com.game.boy.mobile.feature.dialog.ScanDialog
import com.game.boy.mobile.feature.home.epoxy.EpoxyHomeController
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.qna.QnAActivity
import com.game.boy.mobile.feature.see_all.SeeAllActivity
import com.game.boy.shared.settings.SettingsManager
import com.fenrelia.gopro.base_lib.base.BaseFragment
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import connectivity.ConnectionStateProvider

class HomeFragment : BaseFragment<FragmentHomeBinding>(FragmentHomeBinding::class.java), SearchTextWatcher {
    /**
     * The factory gets the application context and the injected database; the delegate is resolved
     * on first access, so declaration order does not matter.
     */
    val viewModel: HomeViewModel by viewModels {
        HomeViewModel.Factory(requireContext().applicationContext, database)
    }

    private val database by inject<RetrogradeDatabase>()

    private val settings by inject<SettingsManager>()

    private val repository by inject<GameActions>()

    private val library by inject<GameCoverLoader>()

    private val recentsStore by inject<AdsManager>()

    private val billingClientManager by inject<PurchaseManager>()

    /**
     * Yields null if the fragment has no context when first read, and lazy keeps that null, so
     * observeViewModel then skips the preference.
     */
    private val preferences by lazy {
        context?.let { context ->
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val preferenceKey = context.getString(R.string.pref_key_last_connection_source)
            StringPreference(prefs, preferenceKey, "")
        }
    }

    val controller by lazy {
        EpoxyHomeController(
            repository,
            settings,
            library,
            this,
            recentsStore,
            billingClientManager,
        )
    }

    /**
     * Latest stored connection source, sent along with every connection state; stays null until
     * the preference emits.
     */
    private var connectionSource: String? = null

    private fun bindCallbacks() {
        controller.setScan {
            // showNow adds the dialog synchronously through the child fragment manager.
            ScanDialog().showNow(childFragmentManager, ScanDialog::class.java.simpleName)
            childFragmentManager.beginTransaction().commit()
        }
        controller.setClickDownload {
            val intent = Intent(activity, QnAActivity::class.java)
            intent.putExtra("QNA_SCREEN", 0)
            startActivity(intent)
        }
        controller.setSeeAll { sectionType ->
            val intent = Intent(activity, SeeAllActivity::class.java)
            intent.putExtra("SECTION_TYPE", sectionType)
            intent.putExtra("IS_GRID", controller.isGrid())
            startActivity(intent)
        }
    }

    private fun setupRecyclerView() {
        // Without a binding the list is left unconfigured.
        val b = binding ?: return
        // This setting is global, so it changes snapping for every Epoxy Carousel in the app, not
        // only this list.
        Carousel.setDefaultGlobalSnapHelperFactory(null)
        val linearLayoutManager = LinearLayoutManager(b.root.context, LinearLayoutManager.VERTICAL, false)
        // Scroll-position restoration waits until the adapter has items, which matters because
        // models are built asynchronously.
        controller.adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        b.rvHome.setNestedScrollingEnabled(false)
        b.rvHome.setLayoutManager(linearLayoutManager)
        // Release the adapter once the list leaves the window
        b.rvHome.doOnDetach { (it as RecyclerView).adapter = null }
        b.rvHome.setAdapter(controller.adapter)
        b.rvHome.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Dragging hides the keyboard; the cast requires the host activity to be
                // MainActivity.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    (context as MainActivity).hideKeyboardIfFocused()
                }
            }
        })
        val dataObserver = object: RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Only inserts at the top trigger a scroll, e.g. a new first recent game; items
                // inserted at position 3 leave the scroll position alone.
                if (positionStart == 0) {
                    linearLayoutManager.scrollToPosition(0)
                }
            }
        }
        controller.adapter.registerAdapterDataObserver(dataObserver)
        // The controller and its adapter live as long as the fragment, not the view, so without
        // this each recreated view would leave another observer registered that holds an old
        // layout manager.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                controller.adapter.unregisterAdapterDataObserver(dataObserver)
            }
        })
    }

    private fun observeViewModel() {
        viewModel.recents().observe(viewLifecycleOwner) { controller.updateRecents(it) }

        viewModel.favorites().observe(viewLifecycleOwner) { controller.updateFavorite(it) }

        viewModel.yourGames().observe(viewLifecycleOwner) { controller.updateYourGame(it) }

        viewModel.indexingState().observe(viewLifecycleOwner) {
            controller.updateLibraryIndexingInProgress(it.content)
        }

        billingClientManager.subscribedLiveData.observe(viewLifecycleOwner) {
            // A false value is ignored; on true the list is rebuilt after a 250 ms delay.
            if (it) {
                controller.setBillingClientManager(billingClientManager)
                controller.requestDelayedModelBuild(250)
            }
        }

        // Tied to the fragment's lifecycle rather than the view's, so it keeps updating while the
        // view is gone.
        preferences?.observe(this) { p -> connectionSource = p as String? }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        observeViewModel()
        setupRecyclerView()
        bindCallbacks()
        // Collected in the view's scope and paused while the whole app is in the background, not
        // when this fragment stops. Repeated identical states are dropped.
        context?.let { context ->
            ConnectionStateProvider.connectionFlow(context)
                .distinctUntilChanged()
                .onEach {
                    // connectionSource is read at each emission, so the latest stored value is
                    // used.
                    controller.updateConnectionState(it, connectionSource)
                }
                .flowWithLifecycle(ProcessLifecycleOwner.get().lifecycle)
                .launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }

    override fun onSearchTextChanged(text: String?) {
        // Null text is ignored, leaving the previous filter in place.
        text?.let { controller.textChangeFilter(it) }
    }
}
