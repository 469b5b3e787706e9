/*
 * Fills a static info screen with an offline marker image and an HTML-formatted message taken from
 * string resources.
 */
package com.game.boy.mobile.feature.qna.guide_download.tab

import android.os.Bundle
import android.text.Html
import androidx.fragment.app.viewModels
import app.library.ui.OnBoardingViewModel
import com.game.boy.R
import com.game.boy.databinding.LayoutDownloadLinkGuideBinding
import com.fenrelia.gopro.base_lib.base.BaseFragment
import org.koin.android.ext.android.inject
import config.ConfigRepository

class OfflineModeInfoFragment :
    BaseFragment<LayoutDownloadLinkGuideBinding>(LayoutDownloadLinkGuideBinding::class.java) {
    private val viewModel: OnBoardingViewModel by viewModels()
    private val preferences: ConfigRepository by inject()
    override fun setupViews(savedInstanceState: Bundle?) {
        binding?.apply {
            ivOfflineTag.setImageResource(R.drawable.imv_offline_mark)
            // Flag 0 is FROM_HTML_MODE_LEGACY, which separates block elements with blank lines;
            // this two-argument overload needs API 24 or newer.
            tvInfo.text = Html.fromHtml(root.context.getString(R.string.download_link_offline_message), 0)
        }
    }
}
