/*
 * Runs a three-page horizontal onboarding pager whose header texts and colors change with the
 * selected page. The Next button logs an analytics event, then either advances the pager or, on
 * the last page, requests a review and then calls finishOnboarding. finishOnboarding starts the
 * DsLauncher flow for the onboarding condition and closes the activity. At setup, the top margins
 * of the banner, button and dots are set as fractions of the screen height.
 */
package com.game.boy.mobile.feature.ob.ob1

import ads.PurchaseManager
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import analytics.events.ScreenType
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.viewpager2.widget.ViewPager2
import com.game.boy.R
import com.game.boy.base.BaseActivity
import com.game.boy.databinding.ActivityOnboardingBinding
import utils.AdPlacement
import utils.setOnClick
import onboarding.OnBoardPagerAdapter
import org.koin.android.ext.android.inject
import analytics.Analytics
import app.billing.support.DsLauncher
import app.billing.support.ScreenSize
import app.billing.support.requestReviewThen
import app.library.ui.OnBoardingViewModel

class OnBoardActivity : BaseActivity<ActivityOnboardingBinding>(ActivityOnboardingBinding::class.java) {
    private val onBoardViewModel by viewModels<OnBoardingViewModel>()
    private val onBoardRepository: PurchaseManager by inject()
    /**
     * Set true on every scroll-state change, and reset to false on each scroll frame and after
     * every page selection.
     */
    private var userScrolling: Boolean = false

    override val purchaseManager: PurchaseManager get() = onBoardRepository

    /**
     * Created lazily on first access, which happens when setupView assigns it to the pager.
     */
    val pagerAdapter by lazy { OnBoardPagerAdapter() }
    override fun setupView(savedInstanceState: Bundle?) {
        applyEdgeToEdge()
        with(binding)
        {
            btnNext.setOnClick {
                // The action name uses the 1-based page number, so a tap on page index 0 logs
                // "next_1".
                Analytics.logEvent(
                    AdsEventTracker.getTracker(), mapOf(
                        AnalyticsParams.ACTION to "next_${viewPager.currentItem + 1}",
                    )
                )
                // Index 2 is the last page: 2 + 1 == 3, so a tap there ends onboarding instead of
                // advancing. finishOnboarding runs only inside requestReviewThen's callback.
                if (viewPager.currentItem + 1 == 3) {
                   requestReviewThen {finishOnboarding()}
                } else {
                    viewPager.setCurrentItem(viewPager.currentItem + 1)
                }
            }

            // Top margins are fractions of the screen height.
            llBanner.apply {
                // For example, a screen height of 1600 gives (1600 * 0.6771375).toInt() = 1083 px.
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(
                        0,
                        (ScreenSize.height * 0.6771375).toInt(),
                        0,
                        0
                    )
                }
            }

            btnNext.apply {
                // With a height of 1600 this is 1330 px, which places the button below the dots at
                // 1298 px.
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(
                        0,
                        (ScreenSize.height * 0.83125).toInt(),
                        0,
                        0
                    )
                }
            }

            dotsIndicator.apply {
                // 0.81125 of the height keeps the dots just above the Next button, which uses
                // 0.83125.
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(
                        0,
                        (ScreenSize.height * 0.81125).toInt(),
                        0,
                        0
                    )
                }
            }
            with(viewPager) {
                adapter = pagerAdapter
                orientation = ViewPager2.ORIENTATION_HORIZONTAL
                // Keeps one page on each side of the current one attached.
                offscreenPageLimit = 1
                // Binds the indicator to this pager so the dots follow page changes.
                dotsIndicator.
                setViewPager2(this@with)
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                        this@OnBoardActivity.userScrolling = true
                    }

                    override fun onPageScrolled(
                        position: Int, positionOffset: Float, positionOffsetPixels: Int
                    ) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                        this@OnBoardActivity.userScrolling = false
                    }

                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // Page 0 shows a white top line and an orange bottom line, and the other
                        // pages swap these colors. The else branch covers index 2 and any higher
                        // index.
                        when (position) {
                            0 -> {
                                tvTop.text = getString(R.string.welcome_to)
                                tvBottom.text = getString(R.string.internet_is_restricted)
                                tvTop.setTextColor(ContextCompat.getColor(this@OnBoardActivity, R.color.white))
                                tvBottom.setTextColor(ContextCompat.getColor(this@OnBoardActivity, R.color.orange))
                            }

                            1 -> {
                                tvTop.text = getString(R.string.step_into_a_new_dimension)
                                tvBottom.text = getString(R.string.turn_them_off_boring)
                                tvTop.setTextColor(ContextCompat.getColor(this@OnBoardActivity, R.color.orange))
                                tvBottom.setTextColor(ContextCompat.getColor(this@OnBoardActivity, R.color.white))
                            }

                            else -> {
                                tvTop.text = getString(R.string.create_endless_fun)
                                tvBottom.text = getString(R.string.for_you_and_your_friends)
                                tvTop.setTextColor(ContextCompat.getColor(this@OnBoardActivity, R.color.orange))
                                tvBottom.setTextColor(ContextCompat.getColor(this@OnBoardActivity, R.color.white))
                            }
                        }
                        this@OnBoardActivity.userScrolling = false

                    }
                })
            }
        }
    }

    private fun finishOnboarding() {
        // The flow is launched from this activity's context, with the onboarding screen type and
        // the injected purchase manager, before the activity finishes.
        DsLauncher.launchForCondition(
            context = this,
            dsCondition = ScreenType.ONBOARDING,
            adPlacement = AdPlacement.ON_BOARDING,
            billingClientManager = onBoardRepository,
        )
        // Called after the launch, so onboarding leaves the back stack once the DS flow has been
        // started.
        finish()
    }

    /**
     * The empty body never calls super, so a system back press does nothing on this screen.
     */
    @Deprecated("This method has been deprecated in favor of using the\n  {@link OnBackPressedDispatcher} via {@link #getOnBackPressedDispatcher()}.\n  The OnBackPressedDispatcher controls how back button events are dispatched\n  to one or more {@link OnBackPressedCallback} objects.")
    override fun onBackPressed() {

    }
}
