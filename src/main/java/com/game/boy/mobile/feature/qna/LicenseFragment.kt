/*
 * Shows the license screen; setupViews is empty, so the fragment adds no content or listeners of
 * its own to its binding.
 */
package com.game.boy.mobile.feature.qna

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.library.ui.OnBoardingViewModel
import com.game.boy.databinding.FragmentLicenseBinding
import com.fenrelia.gopro.base_lib.base.BaseFragment

class LicenseFragment : BaseFragment<FragmentLicenseBinding>(FragmentLicenseBinding::class.java) {

    private val viewModel by viewModels<OnBoardingViewModel>()

    override fun setupViews(savedInstanceState: Bundle?) {

    }
}
