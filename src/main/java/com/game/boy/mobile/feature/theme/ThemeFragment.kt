/*
 * Lists every AppTheme in a two-column grid, highlights the active one and sends a tap either to
 * the remove-ads purchase flow or to a preview screen. The adapter is built lazily, starting from
 * the theme name stored under "PREF_CURRENT_THEME". Setup registers the observers first and then
 * fills the grid. Subscription changes and changes to the stored theme both update the adapter,
 * and a lost entitlement resets the selection, the theme session and the stored value to
 * "DEFAULT".
 */
package com.game.boy.mobile.feature.theme

import adapters.ThemeAdapter
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import utils.AdPlacement
import app.billing.support.DsLauncher
import app.billing.support.PurchaseHelper
import app.billing.support.StringPreference
import config.ConfigRepository
import app.library.ui.GridSpacingDecoration
import app.library.ui.OnBoardingViewModel
import session.ThemeSession as StateHolder
import app.theme.AppTheme
import ads.AdsManager
import ads.PurchaseManager
import analytics.Analytics
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import analytics.events.ScreenType
import com.game.boy.R
import com.game.boy.databinding.FragmentThemeBinding
import com.game.boy.mobile.feature.theme.preview.PreviewThemeActivity
import com.fenrelia.gopro.base_lib.base.BaseFragment
import org.koin.android.ext.android.inject

class ThemeFragment : BaseFragment<FragmentThemeBinding>(FragmentThemeBinding::class.java) {
    /**
     * The store owner is the fragment itself, so the view model below lives in this fragment's
     * store and uses the fragment's own default factory and creation extras.
     */
    private val storeOwner by lazy(LazyThreadSafetyMode.NONE) { this }
    private val viewModel: OnBoardingViewModel by createViewModelLazy(
        viewModelClass = OnBoardingViewModel::class,
        storeProducer = { storeOwner.viewModelStore },
        extrasProducer = {
            storeOwner as? HasDefaultViewModelProviderFactory
                ?: return@createViewModelLazy CreationExtras.Empty
            (storeOwner.defaultViewModelCreationExtras)
        },
        factoryProducer = {
            storeOwner as? HasDefaultViewModelProviderFactory
                ?: return@createViewModelLazy defaultViewModelProviderFactory
            (storeOwner.defaultViewModelProviderFactory)
        }
    )
    private val themeRepository : PurchaseManager by inject()
    private val settings: AdsManager by inject()
    private val preferences: ConfigRepository by inject()

    private val adapter by lazy {
        createAdapter()
    }

    private val themePreference by lazy {
        createThemePreference()
    }


    /**
     * The starting selection comes from preferences, with "DEFAULT" when nothing is stored. The
     * click callback gets the tapped theme and whether it is locked behind premium.
     */
    private fun createAdapter(): ThemeAdapter {
        return ThemeAdapter(
            AppTheme.fromName(preferences.getString("PREF_CURRENT_THEME", "DEFAULT")),
            themeRepository,
            settings
        ) { themePad, isLockPremium ->
            navigateToTheme(themePad, isLockPremium)
        }
    }

    private fun createThemePreference(): StringPreference {
        return StringPreference(preferences.sharedPreferences, "PREF_CURRENT_THEME",  "DEFAULT")
    }

    private fun observeLiveData() {
        // On each emission, entitlement is checked again through PurchaseHelper rather than taken
        // from the emitted value.
        themeRepository.subscribedLiveData.observe(viewLifecycleOwner){
            adapter.setLocked(!PurchaseHelper.isEntitled(themeRepository))
            // A lost entitlement returns the selection to "DEFAULT" in three places: the adapter,
            // the theme session and the stored preference.
            if (!PurchaseHelper.isEntitled(themeRepository)) {
                adapter.setSelectedTheme(AppTheme.fromName("DEFAULT"))
                StateHolder.reset()
                preferences.putString("PREF_CURRENT_THEME", "DEFAULT")
            }
        }

        // Each change to the stored theme name reselects that theme in the adapter.
        themePreference.observe(viewLifecycleOwner){
            adapter.setSelectedTheme(AppTheme.fromName(it))
        }

    }

    private fun setupRecyclerView() {
        binding?.apply {
            rvTheme.isNestedScrollingEnabled = false
            rvTheme.adapter = adapter
            rvTheme.layoutManager = GridLayoutManager(root.context, 2)
            // The item placed after the last theme spans both columns
            (rvTheme.layoutManager as GridLayoutManager).spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // The grid has 2 columns, so 2 makes that item fill a whole row. Every
                        // theme cell takes 1.
                        return if (position == adapter.currentList.size) 2 else 1
                    }
                }

            val spacing = resources.getDimensionPixelSize(R.dimen.grid_spacing)
            GridSpacingDecoration.addSpacing(rvTheme, spacing)
            // Themes are submitted in enum declaration order.
            adapter.submitList(AppTheme.values().asList())
        }
    }

    private fun navigateToTheme(themePad: AppTheme, isLockPremium: Boolean) {
        // The event is logged before the branch, so taps on both locked and unlocked themes are
        // counted.
        Analytics.logEvent(AdsEventTracker.event, hashMapOf(AnalyticsParams.ITEM to getString(themePad.titleRes)))
        if (isLockPremium) {
            DsLauncher.launchRemoveAdsFlow(this.context, false, true, ScreenType.LOCK_THEME, AdPlacement.SELECT_THEME)
        } else {
            val intent = Intent(this.context, PreviewThemeActivity::class.java)
            // Only the enum name is passed, which AppTheme.fromName can map back to the theme.
            intent.putExtra("PREVIEW_THEME", themePad.name)
            startActivity(intent)
        }
    }

    /**
     * Both observers use viewLifecycleOwner, so this must run once the view exists.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        observeLiveData()
        setupRecyclerView()
    }

}
