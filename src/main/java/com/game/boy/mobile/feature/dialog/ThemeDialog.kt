/*
 * Shows a two-button confirmation dialog whose texts come from string resources. setupViews fills
 * the texts, watches a loading event that disables and dims both buttons while it reports true,
 * and routes clicks to the companion helpers. Confirm runs the caller's onConfirm callback and
 * then dismisses, while cancel only dismisses. onCreate applies a custom style, and onCreateDialog
 * shapes the window into a centered, full-width, transparent popup with no title.
 */
package com.game.boy.mobile.feature.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.viewModels
import com.game.boy.R
import com.game.boy.databinding.DialogNoFoundBinding
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import com.fenrelia.gopro.base_lib.utils.Event
import state.LoadingStateHolder
import utils.ViewUtils
import app.viewmodel2.BaseViewModel

class ThemeDialog : BaseDialogFragment<DialogNoFoundBinding>(DialogNoFoundBinding::class.java) {

    /**
     * The default is a no-op, so confirming without a callback only closes the dialog. Since this
     * is a plain property, a fragment recreated by the system starts again with the no-op.
     */
    var onConfirm: () -> Unit = ::emptyAction
    private val viewModel by viewModels<BaseViewModel>()

    companion object {
        private fun emptyAction() {}

        private fun updateButtons(it: DialogNoFoundBinding, event: Event<*>) {
            // The event content must be a Boolean, or the cast throws. True disables both buttons
            // at half opacity, and false restores them.
            it.btnFirst.isEnabled = (!(event.content as Boolean))
            it.btnSecond.isEnabled = (!(event.content as Boolean))
            it.btnFirst.alpha = if (event.content as Boolean) 0.5f else 1.0f
            it.btnSecond.alpha = if (event.content as Boolean) 0.5f else 1.0f
        }

        private fun onCancelClick(dialog: ThemeDialog, view: View) {
            dialog.dismiss()
        }

        private fun onConfirmClick(dialog: ThemeDialog, view: View) {
            // The callback runs before dismiss, while the fragment is still attached.
            dialog.onConfirm()
            dialog.dismiss()
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding?.apply {
            tvTitle.text = context?.getString(R.string.remove_hint_title)
            tvDescription.text = context?.getString(R.string.remove_hint_message)
            btnFirst.text = context?.getString(R.string.cancel)
            btnSecond.text = context?.getString(R.string.remove_hint)

            // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
            // It is never registered if the context is null.
            context?.let { context ->
                LoadingStateHolder(context).loadingEvent().observe(viewLifecycleOwner) {
                    updateButtons(this, it)
                }
            }

            ViewUtils.setOnClick(btnFirst) {
                onCancelClick(this@ThemeDialog, it)
            }

            ViewUtils.setOnClick(btnSecond) {
                onConfirmClick(this@ThemeDialog, it)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL, R.style.CustomDialogStyle
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)

        dialog.window?.setGravity(Gravity.CENTER)

        dialog.apply {
            // A window feature must be requested before content is added, which is why this
            // happens while the dialog is being built.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The dialog spans the screen width, and its height follows the content.
            window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        return dialog
    }
}
