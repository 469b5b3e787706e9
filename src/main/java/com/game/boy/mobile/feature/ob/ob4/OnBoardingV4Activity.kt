/*
 * Runs a three-page horizontal onboarding pager whose next button moves forward one page and, on
 * the last page, asks for a review before finishing onboarding. A page-change callback keeps the
 * label of btn and the dot image in step with the selected page. Each next tap is logged to
 * analytics with its one-based page number.
 */
package com.game.boy.mobile.feature.ob.ob4

import adapter.OnBoardingAdapter
import ads.PurchaseManager
import analytics.Analytics
import analytics.events.AnalyticsEvents
import analytics.events.AnalyticsParams
import analytics.events.ScreenType
import android.os.Bundle
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.billing.support.DsLauncher
import app.billing.support.requestReviewThen
import app.library.ui.OnBoardingViewModel
import com.game.boy.R
import com.game.boy.base.BaseActivity
import com.game.boy.databinding.ActivityObV4Binding
import utils.AdPlacement
import utils.setOnClick
import org.koin.android.ext.android.inject

class OnBoardingV4Activity :
    BaseActivity<ActivityObV4Binding>(ActivityObV4Binding::class.java) {

    private val viewModel: OnBoardingViewModel by viewModels()
    /**
     * The getter reads the Koin-injected prefs only when purchaseManager is accessed, so the lazy
     * injection is not resolved at construction.
     */
    override val purchaseManager: PurchaseManager get() = prefs

    private val prefs: PurchaseManager by inject()

    val adapter: OnBoardingAdapter by lazy { OnBoardingAdapter() }

    override fun setupView(savedInstanceState: Bundle?) {
        applyEdgeToEdge()
        binding.btnNext.setOnClick {
            Analytics.logEvent(
                AnalyticsEvents.onboardingNextClick,
                mapOf(AnalyticsParams.ACTION to "next_${binding.viewPager.currentItem + 1}")
            )
            // The third page is the last one
            if (binding.viewPager.currentItem + 1 == 3) {
                // Example: on page index 2, 2 + 1 == 3, so the review flow runs and
                // finishOnboarding follows it; on index 0 or 1 the pager moves to the next page
                // instead.
                requestReviewThen {
                    finishOnboarding()
                }
            } else {
                binding.viewPager.currentItem += 1
            }
        }


        binding.viewPager.adapter = adapter
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.offscreenPageLimit = 1

        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    binding.btn.text = if (position == 2) {
                        getString(R.string.txt_btn_try)
                    } else {
                        getString(R.string.txt_next)
                    }

                    // Positions 0 and 1 each get their own dot image; any other position,
                    // including 2, uses the third.
                    val dotDrawable = when (position) {
                        0 -> R.drawable.dot_rating_size_1
                        1 -> R.drawable.dot_rating_size_2
                        else -> R.drawable.dot_rating_size_3
                    }

                    binding.ivDotIndicator.setImageResource(dotDrawable)
                }
            }
        )
    }

    // Back navigation is disabled during onboarding
    override fun onBackPressed() {}

    private fun finishOnboarding() {
        DsLauncher.launchOb2(
            this,
            ScreenType.ONBOARDING,
            adPlacement = AdPlacement.ON_BOARDING
        )
        // finish() closes this activity, so onboarding is not kept behind whatever launchOb2
        // opens.
        finish()
    }
}
