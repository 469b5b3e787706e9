/*
 * Shows every AppTheme in a two-column grid, with a banner ad and toolbar back navigation. The
 * adapter starts from the theme key stored in preferences. Tapping a theme opens the premium flow
 * if it is locked, and otherwise opens PreviewThemeActivity. Two observers keep the grid in sync:
 * subscription changes relock the themes and fall back to DEFAULT when the user is not entitled,
 * and changes to the stored key move the adapter's selection. System back, toolbar navigation and
 * up all go through handleBackPress, which shows an ad before leaving.
 */
package com.game.boy.mobile.feature.theme

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import adapters.ThemeAdapter
import ads.AdsManager
import ads.PurchaseManager
import ads.banner.AdsConfigManager
import ads.banner.BannerAdsRefresher
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import analytics.events.ScreenType
import app.billing.support.DsLauncher
import app.billing.support.StringPreference
import app.billing.support.isEntitled
import app.library.ui.GridSpacingDecoration
import app.library.ui.OnBoardingViewModel
import app.theme.AppTheme
import banner.setupBanner
import com.game.boy.base.BaseActivity
import com.game.boy.databinding.ActivityThemeBinding
import com.game.boy.mobile.feature.theme.preview.PreviewThemeActivity
import org.koin.android.ext.android.inject
import utils.AdPlacement
import session.ThemeSession
import analytics.Analytics

class ThemeActivity : BaseActivity<ActivityThemeBinding>(ActivityThemeBinding::class.java) {

    private val viewModel by viewModels<OnBoardingViewModel>()

    // Koin managers
    private val adManager: BannerAdsRefresher by inject()
    private val billingManager: PurchaseManager by inject()
    private val adConfig: AdsManager by inject()

    /**
     * Built on first access, and reads the stored key only at that moment; later changes to the
     * key reach the adapter through onThemeChanged.
     */
    val themeAdapter by lazy { createThemeAdapter(this) }
    /**
     * Wraps the same key and default as the adapter's initial theme, so both start from one stored
     * value.
     */
    val themePreferences by lazy { createThemePreferences(this) }

    private var lockMenuItem: MenuItem? = null

    companion object {
        /**
         * The adapter, the preference and the non-entitled reset all share this key, and DEFAULT
         * is both the fallback and the reset value.
         */
        private const val KEY_CURRENT_THEME = "PREF_CURRENT_THEME"
        private const val DEFAULT_THEME = "DEFAULT"

        fun createThemeAdapter(activity: ThemeActivity) = ThemeAdapter(
            initialTheme = app.theme.AppTheme.fromKey(
                activity.preferences.getString(
                    KEY_CURRENT_THEME, DEFAULT_THEME
                )
            ),
            billingManager = activity.billingManager,
            adsManager = activity.adConfig,
            onThemeSelected = { theme, isLockPremium ->
                onThemeSelected(activity, theme, isLockPremium)
            })

        fun createThemePreferences(activity: ThemeActivity) = StringPreference(
            activity.preferences.sharedPreferences(), KEY_CURRENT_THEME, DEFAULT_THEME
        )

        /**
         * Runs as the callback given to adManager.attachOwner, so the banner is set up whenever
         * the refresher invokes it.
         */
        fun showBannerAd(activity: ThemeActivity) {
            val adContainer = activity.binding.adContainer
            adContainer.setupBanner(
                activity, activity.adConfig, activity.billingManager, AdPlacement.THEME_SCREEN
            )
        }

        fun onNavigationClick(activity: ThemeActivity, it: View) {
            activity.handleBackPress()
        }

        fun onThemeSelected(activity: ThemeActivity, it: AppTheme, isLockPremium: Boolean) {
            activity.applyTheme(it, isLockPremium)
        }

        /**
         * The emitted value is ignored, and entitlement is read again from billingManager. When
         * the user is not entitled, the themes are locked, DEFAULT is selected, ThemeSession is
         * reset and DEFAULT is stored, so the saved key matches the adapter.
         */
        fun onPremiumStatusChanged(activity: ThemeActivity, it: Boolean) {
            activity.themeAdapter.setLocked(!activity.billingManager.isEntitled())
            if (!activity.billingManager.isEntitled()) {
                activity.themeAdapter.setSelectedTheme(app.theme.AppTheme.fromKey(DEFAULT_THEME))
                ThemeSession.reset()
                activity.preferences.putString(KEY_CURRENT_THEME, DEFAULT_THEME)
            }
        }

        /**
         * Converts the stored key back into an AppTheme through fromKey before selecting it.
         */
        fun onThemeChanged(activity: ThemeActivity, it: String) {
            activity.themeAdapter.setSelectedTheme(app.theme.AppTheme.fromKey(it))
        }
    }

    override val purchaseManager: PurchaseManager get() {
        return billingManager
    }

    /**
     * observeViewModels runs before setupRecyclerView, but the adapter is lazy, so whichever call
     * touches it first builds it with the stored theme.
     */
    override fun setupView(savedInstanceState: Bundle?) {
        applyEdgeToEdge()
        // Setup Toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        binding.toolbar.setNavigationOnClickListener { onNavigationClick(this, it) }


        // Observe premium status and the stored theme
        observeViewModels()


        // Setup RecyclerView
        setupRecyclerView()

        // Load Banner Ad
        loadBannerAd()
    }

    private fun setupRecyclerView() {
        binding.rvTheme.apply {
            isNestedScrollingEnabled = false
            adapter = themeAdapter
            // The spacing decoration adds the _14sdp dimension, converted to pixels, between the
            // two columns.
            layoutManager = GridLayoutManager(binding.root.context, 2)
            GridSpacingDecoration.addSpacing(
                this, this@ThemeActivity.resources.getDimensionPixelSize(com.game.boy.R.dimen._14sdp)
            )
        }
        // Submits all AppTheme values in their declaration order.
        themeAdapter.submitList(app.theme.AppTheme.values().toList())
    }

    private fun loadBannerAd() {
        // Registers this activity with the refresher, keyed by its simple class name, using the
        // refresh interval from AdsConfigManager.
        adManager.attachOwner(
            this, ThemeActivity::class.java.simpleName, AdsConfigManager.getTimeRefreshBanner2()
        ) {
            showBannerAd(this)
        }
    }

    fun applyTheme(themePad: app.theme.AppTheme, isLockPremium: Boolean) {
        // The event is logged with the theme's label before branching, so both locked and unlocked
        // taps are recorded.
        Analytics.logEvent(AdsEventTracker.event, hashMapOf(AnalyticsParams.ITEM to getString(themePad.labelRes)))

        // Locked themes open the premium screen, others open the preview
        if (isLockPremium) {
            DsLauncher.launchRemoveAdsFlow(
                context = this, isFirstOpen = false, isPurchased = true, dsCondition = ScreenType.LOCK_THEME, adPlacement = AdPlacement.SELECT_THEME
            )
        } else {
            with(Intent(this, PreviewThemeActivity::class.java)) {
                // Passes the enum constant's name rather than its display label.
                putExtra("PREVIEW_THEME", themePad.name)
                startActivity(this)
            }
        }
    }

    private fun handleBackPress() {
        // super.onBackPressed is called here because this class's own onBackPressed calls
        // handleBackPress, which would re-enter the ad path instead of leaving.
        showAdThenBack(adConfig, billingManager) {
            super.onBackPressed()
        }
    }

    fun observeViewModels() {
        billingManager.subscribedLiveData.observe(this) {
            onPremiumStatusChanged(this, it)
        }

        themePreferences.observe(this) {
            onThemeChanged(this, it)
        }
    }

    /**
     * Sends the system back action through the same ad-then-leave path as the toolbar.
     */
    override fun onBackPressed() {
        handleBackPress()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        lockMenuItem?.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returns true to mark the up action as handled; the actual leaving happens in
     * handleBackPress's callback.
     */
    override fun onSupportNavigateUp(): Boolean {
        handleBackPress()
        return true
    }
}
