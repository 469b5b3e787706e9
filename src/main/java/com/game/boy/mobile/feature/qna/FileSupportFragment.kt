/*
 * Fills the file support description with the display names of the SystemID entries, minus those
 * matching SNES or NINTENDO_3DS. The names are italicised, comma-joined into the $SYSTEMS token
 * and rendered as HTML. Nothing is set when the binding is null.
 */
package com.game.boy.mobile.feature.qna

import android.os.Bundle
import android.text.Html
import androidx.fragment.app.viewModels
import app.library.ui.OnBoardingViewModel
import com.game.boy.R
import com.game.boy.databinding.FragmentFileSupportBinding
import com.fenrelia.gopro.base_lib.base.BaseFragment
import com.swordfish.lemuroid.lib.library.SystemID

class FileSupportFragment : BaseFragment<FragmentFileSupportBinding>(FragmentFileSupportBinding::class.java) {

    private val viewModel by viewModels<OnBoardingViewModel>()

    override fun setupViews(savedInstanceState: Bundle?) {

        this.binding?.let {
             val systemNames =
                SystemID.entries
                    .filter { it.displayName != SystemID.SNES.displayName && it.displayName != SystemID.NINTENDO_3DS.displayName }
                    .map { it.displayName }
            // The transform wraps each name, e.g. A and B become <i>A</i>, <i>B</i>.
            val formattedSystemNames = systemNames.joinToString(", "){ "<i>$it</i>" }

            val descriptionText = it.root.context.getString(R.string.android_feature_report_description)
                .replace("\$SYSTEMS", formattedSystemNames)

            it.tvDescription.text = Html.fromHtml(
                descriptionText,
                Html.FROM_HTML_MODE_LEGACY
            )
        }
    }
}
