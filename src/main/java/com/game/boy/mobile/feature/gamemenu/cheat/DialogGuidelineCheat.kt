/*
 * Shows the cheat guideline layout in a bottom sheet that is full screen through its isFullScreen
 * override, and only wires a close icon that dismisses it.
 */
package com.game.boy.mobile.feature.gamemenu.cheat

import androidx.fragment.app.viewModels
import app.library.ui.OnBoardingViewModel
import com.game.boy.databinding.DialogBottomSheetGuidelineCheatBinding
import com.fenrelia.gopro.base_lib.base.BaseBottomSheetFragment
import utils.setOnClick

class DialogGuidelineCheat() :
    BaseBottomSheetFragment<DialogBottomSheetGuidelineCheatBinding>(DialogBottomSheetGuidelineCheatBinding::class.java) {

    private val viewModel: OnBoardingViewModel by viewModels()

    override var isFullScreen: Boolean = true

    override fun initViews() {
        binding?.apply {
            // The safe call lets this work even when the binding's ivClose is null.
            ivClose?.setOnClick {
                dismiss()
            }
        }
    }

    override fun getTheme(): Int {
        return com.game.boy.R.style.Theme_Game_Boy_Bottom_Sheet_Dialog
    }
}
