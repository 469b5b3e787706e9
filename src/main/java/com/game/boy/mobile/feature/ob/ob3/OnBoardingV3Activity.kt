/*
 * Runs an onboarding pager treated as three pages, whose Next button logs an analytics event and
 * moves forward one page. On the last page it requests a review, then starts DsLauncher and closes
 * the activity. The injected PurchaseManager is both the base class's purchaseManager and the
 * billing client given to the launcher.
 */
package com.game.boy.mobile.feature.ob.ob3

import adapter.OnBoardingAdapter
import ads.PurchaseManager
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import analytics.events.ScreenType
import android.os.Bundle
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.game.boy.R
import com.game.boy.base.BaseActivity
import com.game.boy.databinding.ActivityObV3Binding
import app.billing.support.DsLauncher
import app.billing.support.requestReviewThen
import org.koin.android.ext.android.inject
import ads.logEvent
import utils.AdPlacement
import utils.setOnClick
import app.library.ui.OnBoardingViewModel

class OnBoardingV3Activity : BaseActivity<ActivityObV3Binding>(ActivityObV3Binding::class.java) {

    private val viewModel: OnBoardingViewModel by viewModels()
    private val presenter: PurchaseManager by inject()
    val adapter by lazy { OnBoardingAdapter() }

    override val purchaseManager: PurchaseManager get() {
        return presenter
    }

    override fun setupView(savedInstanceState: Bundle?) {
        applyEdgeToEdge()
        val binding = this.binding
        binding.btnNext.setOnClick {
            // The action is the 1-based number of the page being left, so currentItem 0 gives
            // "next_1". It is logged before the last-page check, so the final tap is counted too.
            logEvent(AdsEventTracker.getNextEvent(), mapOf(AnalyticsParams.ACTION to "next_${binding.viewPager.currentItem + 1}"))
            // The third page is the last one: leave onboarding instead of paging on.
            if (binding.viewPager.currentItem + 1 == 3) {
                // finish runs inside this callback, so the activity stays open until
                // requestReviewThen calls back.
                requestReviewThen {
                    DsLauncher.launchForCondition(this@OnBoardingV3Activity, ScreenType.ONBOARDING, adPlacement = AdPlacement.ON_BOARDING, billingClientManager = presenter)

                    finish()
                }
            } else {
                binding.viewPager.currentItem = binding.viewPager.currentItem + 1
            }
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Index 2 is the third page, matching the last-page check in the Next handler.
                binding.btn.text = if (position == 2) getString(R.string.get_started) else getString(
                    R.string.next)
            }
        })
        binding.viewPager.adapter = adapter
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.offscreenPageLimit = 1
    }

    // Back navigation is disabled during onboarding.
    override fun onBackPressed() {

    }
}
