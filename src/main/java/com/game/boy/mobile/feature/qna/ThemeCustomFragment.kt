/*
 * Shows the theme customization help by turning an HTML string resource into styled text in the
 * description view.
 */
package com.game.boy.mobile.feature.qna

import android.os.Bundle
import android.text.Html
import androidx.fragment.app.viewModels
import com.game.boy.R
import com.game.boy.databinding.FragmentThemeCustomBinding
import com.fenrelia.gopro.base_lib.base.BaseFragment
import app.library.ui.OnBoardingViewModel

class ThemeCustomFragment : BaseFragment<FragmentThemeCustomBinding>(FragmentThemeCustomBinding::class.java) {
    private val viewModel: OnBoardingViewModel by viewModels()
    override fun setupViews(savedInstanceState: Bundle?) {
        binding?.run {
            // Flag 0 selects legacy HTML parsing; binding?.run skips the work when the binding is
            // null.
            Html.fromHtml(root.context.getString(R.string.desc_theme_custom), 0).let {
                tvDescription.text = it
            }
        }
    }
}
