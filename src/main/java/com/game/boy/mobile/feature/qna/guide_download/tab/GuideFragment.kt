/*
 * Binds a single button that logs an analytics event on the first tap and opens a web search in
 * whatever app handles the URL. A boolean in ConfigRepository tracks the first tap: it is read,
 * then set to false before the search opens, so later taps skip tracking until the stored value
 * changes.
 */
package com.game.boy.mobile.feature.qna.guide_download.tab

import analytics.events.AdsEventTracker
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.viewModels
import app.library.ui.OnBoardingViewModel
import com.game.boy.databinding.LayoutDownloadGameGuideBinding
import com.fenrelia.gopro.base_lib.base.BaseFragment
import org.koin.android.ext.android.inject
import java.net.URLEncoder
import analytics.Analytics
import config.ConfigRepository
import utils.setOnClick

class GuideFragment :
    BaseFragment<LayoutDownloadGameGuideBinding>(LayoutDownloadGameGuideBinding::class.java) {

    private val viewModel: OnBoardingViewModel by viewModels()
    private val preferences: ConfigRepository by inject()

    /**
     * URLEncoder turns the space into "+", so the request carries q=rom+emulator.
     */
    private val searchQuery = "rom emulator"

    private fun bindDownloadButton() {
        binding?.apply {
            // The safe call skips the binding when this layout has no such view.
            btnStartDownload?.setOnClick {
                // Track only the first tap on the download button.
                if (preferences.getBoolean("PREF_FIRST_TIME_DOWNLOAD_BUTTON", true)) {
                    Analytics.track(AdsEventTracker.getInstance())
                    // Clearing the flag right after tracking stops later taps from sending the
                    // event again.
                    preferences.putBoolean("PREF_FIRST_TIME_DOWNLOAD_BUTTON", false)
                }
                // startActivity throws when no app can handle ACTION_VIEW for the URL; the catch
                // only prints the stack trace, so the tap does nothing visible.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://www.google.com/search?q=" + URLEncoder.encode(searchQuery, "UTF-8"))
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        bindDownloadButton()
    }

}
