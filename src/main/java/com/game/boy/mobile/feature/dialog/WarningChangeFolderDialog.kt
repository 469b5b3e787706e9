/*
 * Shows a full-width warning dialog about changing folders, with no title bar and two actions. One
 * action logs a change-folder analytics event and closes the dialog. The other runs a callback
 * supplied by the caller and then closes it. The style is set in onCreate, the window is shaped in
 * onCreateDialog, and the text and click handlers are wired in setupViews.
 */
package com.game.boy.mobile.feature.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import androidx.fragment.app.viewModels
import app.common.htmlToSpanned
import analytics.events.AdsEventTracker
import utils.setOnClick
import app.viewmodel2.BaseViewModel
import com.game.boy.R
import com.game.boy.databinding.DialogWarningChangeFolderBinding
import com.game.boy.shared.settings.SettingsManager
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import org.koin.android.ext.android.inject

class WarningChangeFolderDialog : BaseDialogFragment<DialogWarningChangeFolderBinding>(
    DialogWarningChangeFolderBinding::class.java
) {

    val viewModel by viewModels<BaseViewModel>()
    private val settings by inject<SettingsManager>()
    /**
     * Defaults to a no-op, so the caller has to assign it before showing the dialog; otherwise
     * tapping Add only dismisses it.
     */
    var onAddCallback: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setGravity(Gravity.CENTER)
        // Requested on the newly built dialog before any content view is set, as the platform
        // requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Transparent, so only the layout's own background is drawn and the default dialog frame
        // is not.
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        dialog.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        return dialog
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding?.tvSubTitle?.text = context?.getString(R.string.message_warning_change_folder)?.htmlToSpanned()
        binding?.btnChangeFolder?.setOnClick(::onChangeFolderClick)
        binding?.btnAdd?.setOnClick(::onAddClick)
    }

    private fun onChangeFolderClick(view: View) {
        settings.logEvent(AdsEventTracker.changeFolderEvent())
        dismiss()
    }

    /**
     * The callback runs before dismiss, while the dialog is still attached.
     */
    private fun onAddClick(view: View) {
        onAddCallback()
        dismiss()
    }

}
