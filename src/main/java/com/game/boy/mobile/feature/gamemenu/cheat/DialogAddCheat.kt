/*
 * Shows a bottom-sheet form for adding or editing a cheat's name and code, and passes both strings
 * to onSave when the user saves. The dialog is centred with a black window background. It expands
 * to full height once it has been shown. Two text watchers keep the save button's alpha and tint
 * in step with whether both fields hold text. The constructor values prefill the fields and decide
 * whether the title switches to the update text.
 */
package com.game.boy.mobile.feature.gamemenu.cheat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import app.common.htmlToSpanned
import app.library.ui.OnBoardingViewModel
import com.game.boy.databinding.DialogAddCheatBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenrelia.gopro.base_lib.base.BaseBottomSheetFragment
import resources.ColorResources
import utils.setOnClick

/**
 * Passing a non-empty name and code puts the dialog in edit mode. If onSave is null, a valid save
 * only dismisses the dialog.
 */
class DialogAddCheat(
    name: String = "",
    code: String = "",
    var onSave: ((String, String) -> Unit)? = null
) : BaseBottomSheetFragment<DialogAddCheatBinding>(DialogAddCheatBinding::class.java) {

    /**
     * These keep the constructor arguments so initViews can prefill the fields and choose the
     * title.
     */
    val cheatName: String = name
    val cheatCode: String = code

    private val viewModel: OnBoardingViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Expand the sheet once the dialog has been shown
        dialog.setOnShowListener(DialogInterface.OnShowListener {
            // Posting with a zero delay runs the expansion on a later pass of the main loop, after
            // the show callback returns, when the sheet view is in place.
            Handler(Looper.getMainLooper()).postDelayed({
                expandSheet(dialog)
            }, 0)
        })
        return dialog
    }

    private fun expandSheet(dialog: Dialog) {
        // This looks up the Material bottom-sheet container by its library id. If the view isn't
        // found, nothing happens and the sheet keeps its default state.
        val sheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        sheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            // Expanding shows the whole form at once instead of the collapsed peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun initViews() {
        binding?.apply {
            // Both watchers apply the same rule and read both fields' current text, so editing
            // either field updates the button. For example, name "Inf" with an empty code gives
            // alpha 0.5 and the disabled tint; typing "ABC" into code gives alpha 1 and the
            // primary tint.
            etCheatCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                @SuppressLint("UseCompatLoadingForDrawables")
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    btnSave.alpha =
                        if (etCheatCode.text.toString().isNotEmpty() && etCheatName.text.toString()
                                .isNotEmpty()
                        ) 1f else 0.5f
                    // The tint uses the same both-non-empty condition as the alpha above.
                    btnSave.backgroundTintList = ColorResources.getColorStateList(
                        root.context,
                        if (etCheatName.text.toString()
                                .isNotEmpty() && etCheatCode.text.toString().isNotEmpty()
                        ) com.game.boy.R.color.md_theme_primary else com.game.boy.R.color.bg_button_disable
                    )
                }

                override fun afterTextChanged(s: Editable?) {}

            })

            etCheatName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                @SuppressLint("UseCompatLoadingForDrawables")
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    btnSave.alpha =
                        if (etCheatName.text.toString().isNotEmpty() && etCheatCode.text.toString()
                                .isNotEmpty()
                        ) 1f else 0.5f

                    btnSave.backgroundTintList = ColorResources.getColorStateList(
                        root.context,
                        if (etCheatName.text.toString()
                                .isNotEmpty() && etCheatCode.text.toString().isNotEmpty()
                        ) com.game.boy.R.color.md_theme_primary else com.game.boy.R.color.bg_button_disable
                    )
                }

                override fun afterTextChanged(s: Editable?) {}

            })

            tvCheatName.text = getString(com.game.boy.R.string.cheat_name).htmlToSpanned()
            tvCheatCode.text = getString(com.game.boy.R.string.cheat_code).htmlToSpanned()
            // The watchers are registered before these calls so that setting the prefilled text
            // runs them and styles the save button to match.
            etCheatName.setText(cheatName)
            etCheatCode.setText(cheatCode)

            // Only when both values are non-empty is the title replaced; otherwise the layout's
            // own title stays.
            if((cheatName.isNotEmpty() && cheatCode.isNotEmpty())) {
                tvTitle.text = getString(com.game.boy.R.string.update_cheat)
            }

            btnSave.setOnClick {
                // The button is only dimmed, never disabled, so a tap with either field empty
                // returns here without saving or dismissing.
                if (etCheatName.text.toString().isEmpty() || etCheatCode.text.toString().isEmpty())
                    return@setOnClick
                // The callback receives the edited field text, not the original constructor
                // values.
                onSave?.invoke(etCheatName.text.toString(), etCheatCode.text.toString())
                dismiss()
            }
            ivClose.setOnClick {
                dismiss()
            }
            etCheatName.requestFocus()
        }
    }

    override fun getTheme(): Int {
        return com.game.boy.R.style.Theme_Game_Boy_Bottom_Sheet_Dialog
    }
}
