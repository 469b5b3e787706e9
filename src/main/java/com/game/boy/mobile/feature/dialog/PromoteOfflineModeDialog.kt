/*
 * Shows a centered offline-mode promotion whose description and action button text switch to a
 * premium offer when PurchaseManager reports no premium. The host supplies callbacks through
 * setOnViewDetail and setOnDismiss. The action button, the dismiss text and a cancel each pass the
 * current Dialog to the dismiss callback, and the action button then also runs the view-detail
 * callback. onCreate and onCreateDialog fix the window style and size before setupViews binds the
 * views.
 */
package com.game.boy.mobile.feature.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.viewModels
import ads.PurchaseManager
import app.viewmodel2.BaseViewModel
import com.game.boy.R
import com.game.boy.databinding.DialogPromoteOfflineModeBinding
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import org.koin.android.ext.android.inject
import utils.setOnSingleClickListener

class PromoteOfflineModeDialog :
    BaseDialogFragment<DialogPromoteOfflineModeBinding>(DialogPromoteOfflineModeBinding::class.java) {

    private val viewModel: BaseViewModel by viewModels()

    private val offlineRepository: PurchaseManager by inject()

    /**
     * Both callbacks default to no-op functions, so the click handlers and onCancel can call them
     * without checks when the host never sets them.
     */
    private var onViewDetail: () -> Unit = ::noOpViewDetail
    private var onDismiss: (Dialog?) -> Unit = ::noOpDismiss

    private fun noOpViewDetail() = Unit
    private fun noOpDismiss(dialog: Dialog?) = Unit

    fun setOnViewDetail(onViewDetail: () -> Unit) {
        this.onViewDetail = onViewDetail
    }

    fun setOnDismiss(onDismiss: (Dialog?) -> Unit) {
        this.onDismiss = onDismiss
    }

    /**
     * The dismiss callback runs before the view-detail callback, so the caller gets the dialog
     * back to close it before acting on the detail request.
     */
    private fun onViewDetailClicked(view: View) {
        onDismiss(dialog)
        onViewDetail()
    }

    private fun onDismissClicked(view: View) {
        onDismiss(dialog)
    }

    // Closing by back or by a tap outside runs the caller's dismiss callback too.
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismiss(this.dialog)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding?.apply {
            btnViewDetail.setOnSingleClickListener(::onViewDetailClicked)
            tvDismiss.setOnSingleClickListener(::onDismissClicked)
            // Without premium, point the user to the premium offer instead
            if (!offlineRepository.isPremium()) {
                tvDescription.text = getString(R.string.offline_mode_guide_description1)
                btnViewDetail.text = getString(R.string.guide_premium)
            }
        }
        dialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog, for the
        // transparent theme to take effect.
        setStyle(STYLE_NORMAL, R.style.AppThemeTransparent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(true)
            window?.apply {
                setGravity(Gravity.CENTER)
            }
            // Requesting no title only works before the dialog gets its content view, which
            // DialogFragment attaches after this method returns.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Full width and content height; with the transparent background only the layout's own
            // drawing is visible.
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return dialog
    }
}
