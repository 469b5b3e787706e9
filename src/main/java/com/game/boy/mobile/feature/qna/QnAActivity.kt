/*
 * Hosts one help screen, chosen by the integer QNA_SCREEN intent extra, and keeps a refreshing
 * banner ad below it. setupView commits the first fragment, then wires title syncing, up
 * navigation and the banner. System back, the toolbar arrow and action-bar up all route through
 * navigateBack, which hands control to showAdThenBack before popping or finishing. One injected
 * PurchaseManager serves both as purchaseManager and as the billing argument for ads.
 */
package com.game.boy.mobile.feature.qna

import ads.AdsManager
import ads.PurchaseManager
import ads.banner.AdsConfigManager
import ads.banner.BannerAdsRefresher
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import banner.setupBanner
import com.game.boy.R
import com.game.boy.base.BaseActivity
import com.game.boy.databinding.ActivityQnaBinding
import com.game.boy.mobile.feature.qna.guide_download.DownloadGuideFragment
import app.library.ui.OnBoardingViewModel
import org.koin.android.ext.android.inject
import utils.AdPlacement

class QnAActivity : BaseActivity<ActivityQnaBinding>(ActivityQnaBinding::class.java) {
    private val viewModel: OnBoardingViewModel by viewModels()
    /**
     * Missing extras or a missing key yield 0, which falls into the download guide branch of
     * setupView.
     */
    val screenType: Int by lazy {
        intent.extras?.getInt("QNA_SCREEN", 0) ?: 0
    }

    /**
     * Only the download guide branch reads this; it is false when absent.
     */
    val offlineFlag: Boolean by lazy {
        intent.extras?.getBoolean("IS_OFFLINE", false) ?: false
    }

    private val tracker by inject<BannerAdsRefresher>()
    private val bannerConfig by inject<PurchaseManager>()
    private val adConfig by inject<AdsManager>()

    override val purchaseManager: PurchaseManager get() {
        return bannerConfig
    }

    override fun setupView(savedInstanceState: Bundle?) {
        setSupportActionBar(binding.toolbar)

        applyEdgeToEdge()

        // 1, 2 and 3 open the guide, license and theme screens; any other value, e.g. 0 or 7,
        // opens the download guide. Even this first fragment is pushed onto the back stack.
        when (screenType) {
            2 -> {
                replaceFragment(LicenseFragment(), getString(R.string.master_license), false)
            }

            1 -> {
                replaceFragment(UserGuideFragment(), getString(R.string.manual_user), false)
            }

            3 -> {
                replaceFragment(ThemeCustomFragment(), getString(R.string.app_theme), false)
            }

            else -> {
                replaceFragment(
                    DownloadGuideFragment(offlineFlag), getString(R.string.manual_download), false
                )
            }
        }


        // Keep the toolbar title in sync with the fragment on top of the back stack
        supportFragmentManager.addOnBackStackChangedListener {
            try {
                // Every fragment is pushed with its title as tag, so the last back stack index
                // points at the top one; an empty stack gives index -1, which the catch absorbs.
                binding.toolbar.title = supportFragmentManager.fragments[supportFragmentManager.backStackEntryCount - 1].tag
            } catch (ignored: java.lang.Exception) {
                ignored.printStackTrace()
            }
        }


        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setDisplayShowHomeEnabled(true)

        binding.toolbar.setNavigationOnClickListener { navigateBack() }

        trackScreenView()
    }

    override fun onBackPressed() {
        navigateBack()
    }


    override fun onSupportNavigateUp(): Boolean {
        navigateBack()
        return true
    }

    fun navigateBack() {
        showAdThenBack(adsManager = adConfig, billingClientManager = bannerConfig) {
            // The first fragment is on the back stack too, so popping it would leave an empty
            // container; with one fragment left the activity finishes instead.
            if (supportFragmentManager.fragments.size <= 1) {
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Both add and replace push onto the back stack under the tag, which is also the title text
     * the back stack listener reads back.
     */
    fun replaceFragment(fragment: Fragment, tag: String, isAdd: Boolean = true) {
        try {
            supportFragmentManager.beginTransaction().let {
                if (isAdd) {
                    it.add(R.id.container, fragment, tag)
                } else {
                    it.replace(R.id.container, fragment, tag)
                }
                it.addToBackStack(tag)
                it.commit()
                binding.toolbar.title = tag
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun trackScreenView() {
        // The banner is rebuilt inside the refresher's callback, with the interval taken from
        // AdsConfigManager.getTimeRefreshBanner2().
        tracker.attachOwner(
            owner = this, name = QnAActivity::class.java.simpleName, intervalMillis = AdsConfigManager.getTimeRefreshBanner2()
        ) {
            binding.adContainer.setupBanner(
                this, adConfig, bannerConfig, screenType = AdPlacement.QNA_SCREEN
            )
        }
    }
}
