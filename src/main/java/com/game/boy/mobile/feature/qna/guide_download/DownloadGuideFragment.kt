/*
 * Hosts a two-page pager, guide at index 0 and offline mode at index 1, with custom tab views
 * whose text colour follows selection. setupViews first builds the pager and tabs, then subscribes
 * to the event bus, where an OfflineModeEvent jumps to page 1. The first selection of each page
 * logs one GUIDE analytics event, and a preference flag stops it from being logged again. Swiping
 * is turned off, so pages change only through tab taps or code.
 */
package com.game.boy.mobile.feature.qna.guide_download

import adapters.GuidePagerAdapter
import ads.EventBus
import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.game.boy.R
import com.game.boy.databinding.FragmentDownloadGuideBinding
import com.game.boy.databinding.TabItemCustomBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenrelia.gopro.base_lib.base.BaseFragment
import config.ConfigRepository
import analytics.events.AnalyticsEvents
import analytics.events.AnalyticsParams
import events.AnalyticsValues
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import logging.printLog
import app.library.ui.OnBoardingViewModel
import org.koin.android.ext.android.inject
import utils.OfflineModeEvent

/**
 * When offline is true, the pager opens on page 1 instead of page 0.
 */
class DownloadGuideFragment(
    val offline: Boolean = false
) : BaseFragment<FragmentDownloadGuideBinding>(
    FragmentDownloadGuideBinding::class.java
) {
    val viewModel by viewModels<OnBoardingViewModel>()
    /**
     * Holds the first-visit flags for each page, which default to true until that page has been
     * selected.
     */
    private val prefs by inject<ConfigRepository>()

    // Switches to the offline mode tab whenever an OfflineModeEvent is posted on the bus.
    fun observeEvents() {
        with(EventBus) {
            // The container for this key is created lazily, so each later call adds another
            // subscription to the same container rather than replacing it.
            if (disposables[getEventKey()] == null) {
                disposables[getEventKey()] = CompositeDisposable()
            }
            printLog("Rxbus, New event listener: " + getEventKey())
            disposables[getEventKey()]?.add(
                bus.ofType(OfflineModeEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // If the binding is gone when the event arrives, the safe call makes this a
                    // no-op.
                    binding?.viewPager?.setCurrentItem(1, true)
                }
            )
        }
    }

    fun setupViewPager() {
        // Returns at once when there is no view binding.
        with(binding ?: return) {
            // An existing adapter is kept, and ALLOW lets the adapter restore saved state
            // immediately.
            if (viewPager.adapter == null) {
                viewPager.adapter = GuidePagerAdapter(this@DownloadGuideFragment).apply {
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
                }
            }
            // This lambda runs once per tab when attach() is called. It inflates that tab's view
            // and also registers a page callback that captures the tab, so every tab recolours
            // itself on each page change.
            TabLayoutMediator(tabLayout, viewPager) { tab: TabLayout.Tab, position: Int ->
                val binding = TabItemCustomBinding.inflate(LayoutInflater.from(tabLayout.context))
                tab.setCustomView(binding.root)
                when (position) {
                    0 -> {
                        binding.tvTitle.text = getString(R.string.guide)
                        // The guide tab always drops the layout's compound drawables. The offline
                        // tab keeps them until its first-visit flag is false.
                        binding.tvTitle.setCompoundDrawables(null, null, null, null)
                        binding.tvTitle.setTextColor(
                            this@with.root.context.getColor(
                                if (tab.isSelected)
                                    R.color.text_highlight_active
                                else
                                    R.color.text_disable
                            )
                        )
                    }

                    1 -> {
                        binding.tvTitle.text = getString(R.string.offline_mode)
                        binding.tvTitle.setTextColor(
                            this@with.root.context.getColor(
                                if (tab.isSelected)
                                    R.color.text_highlight_active
                                else
                                    R.color.text_disable
                            )
                        )
                        // The flag is cleared in onPageSelected, but the drawable is only removed
                        // the next time tabs are configured, for example when the view is set up
                        // again.
                        if (!prefs.getBoolean("PREF_FIRST_TIME_OFFLINE_MODE", true)) {
                            binding.tvTitle.setCompoundDrawables(null, null, null, null)
                        }
                    }
                }

                viewPager.registerOnPageChangeCallback(
                    object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            binding.tvTitle.setTextColor(
                                this@with.root.context.getColor(
                                    if (tab.isSelected)
                                        R.color.text_highlight_active
                                    else
                                        R.color.text_disable
                                )
                            )
                            // Because the flag defaults to true, the first selection of page 0
                            // logs the event and stores false, and later selections skip this
                            // block.
                            if (position == 0 && prefs.getBoolean("PREF_FIRST_TIME_GUIDE", true)) {
                                Analytics.logEvent(AnalyticsEvents.GUIDE, mapOf(AnalyticsParams.source to AnalyticsValues.guide))
                                prefs.put("PREF_FIRST_TIME_GUIDE", false)
                            }
                            if (position == 1 && prefs.getBoolean("PREF_FIRST_TIME_OFFLINE_MODE", true)) {
                                Analytics.logEvent(AnalyticsEvents.GUIDE, mapOf(AnalyticsParams.source to AnalyticsValues.offlineMode))
                                prefs.put("PREF_FIRST_TIME_OFFLINE_MODE", false)
                            }
                        }
                    }
                )
            }.attach()
            // Runs after attach() without animation, so the starting page comes from the
            // constructor flag.
            viewPager.setCurrentItem(if (offline) 1 else 0, false)
            // With only two pages, a limit of 1 keeps both pages alive.
            viewPager.offscreenPageLimit = 1
            // Disables swiping, so only tab clicks and setCurrentItem calls move the pager.
            viewPager.isUserInputEnabled = false
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setupViewPager()
        // The subscription is added after the pager exists. Each call to setupViews adds a further
        // listener.
        observeEvents()
    }
}
