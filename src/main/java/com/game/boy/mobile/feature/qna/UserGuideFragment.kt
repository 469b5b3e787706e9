/*
 * Shows a help screen whose four buttons either report device details to support or open a
 * sub-guide. setupViews calls bindClicks, which attaches listeners through the nullable binding,
 * so nothing is wired if the view is absent. The report button logs a chat analytics event tagged
 * with the user-guide source, then passes the device model and OS release to the injected
 * FreshchatHelper. The other three buttons ask the hosting QnAActivity to swap in a guide fragment
 * under a localized title.
 */
package com.game.boy.mobile.feature.qna

import ads.FreshchatHelper
import analytics.Analytics
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.game.boy.R
import com.game.boy.databinding.FragmentUserGuideBinding
import com.game.boy.mobile.feature.qna.guide_download.tab.GuideFragment
import com.fenrelia.gopro.base_lib.base.BaseFragment
import analytics.events.AnalyticsEvents
import analytics.events.AnalyticsParams
import events.AnalyticsValues
import app.library.ui.OnBoardingViewModel
import org.koin.android.ext.android.inject
import app.billing.support.FreshchatInitializer
import extensions.onClick

class UserGuideFragment : BaseFragment<FragmentUserGuideBinding>(FragmentUserGuideBinding::class.java) {
    val viewModel by viewModels<OnBoardingViewModel>()
    private val analytics: FreshchatHelper by inject()

    private fun reportDeviceInfo() {
        // The local val reads the injected property once, so all three uses below share one
        // instance.
        val analytics = analytics
        Analytics.logEvent(AnalyticsEvents.CHAT, hashMapOf(AnalyticsParams.source to AnalyticsValues.userGuide))
        // The second argument is "Android-" followed by the OS release string.
        analytics.updateUserName(Build.MODEL, "Android-" + Build.VERSION.RELEASE)
        // Only this call needs a Context, so it is skipped when the fragment is detached, while
        // the event and name update above still run.
        context?.let {
            FreshchatInitializer.reportGameEmulator(it, analytics)
        }
    }

    private fun bindClicks() {
        binding?.btnReport?.onClick {
            reportDeviceInfo()
        }

        // The safe cast means the click does nothing if the fragment is hosted by any other
        // activity.
        binding?.tvDownLoad?.onClick {
            (activity as? QnAActivity)?.replaceFragment(GuideFragment(), getString(R.string.download))
        }

        binding?.tvSupport?.onClick {
            (activity as? QnAActivity)?.replaceFragment(FileSupportFragment(), getString(R.string.how_to_support))
        }

        binding?.tvThemes?.onClick {
            (activity as? QnAActivity)?.replaceFragment(ThemeCustomFragment(), getString(R.string.custom_theme))
        }
    }


    override fun setupViews(savedInstanceState: Bundle?) {
        bindClicks()
    }
}
