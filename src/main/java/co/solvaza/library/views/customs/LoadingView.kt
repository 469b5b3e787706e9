/*
 * A non-cancelable loading dialog that shows an optional title. The back key dismisses it and then
 * runs onBackCallback.
 */
package co.solvaza.library.views.customs

import android.os.Bundle
import android.view.KeyEvent
import co.solvaza.library.base.databinding.LoadingViewBinding
import co.solvaza.library.views.base.CommonBaseDialogFragment

class LoadingView : CommonBaseDialogFragment<LoadingViewBinding>(LoadingViewBinding::class.java) {
    /**
     * Read only in setupViews, so it must be set before the view is set up. A null value shows
     * empty text.
     */
    var title: String? = null
    var onBackCallback: (() -> Unit?)? = null

    override fun setupViews(savedInstanceState: Bundle?) {
        val currentBinding = binding
        // With no binding, neither the title nor isCancelable is set.
        if (currentBinding != null) {
            this.isCancelable = false
            val title = title
            if (title != null) {
                currentBinding.loadingTitleTextView.text = title
            } else {
                currentBinding.loadingTitleTextView.text = ""
            }
        }
    }

    /**
     * The key listener is installed again on every resume. It dismisses the dialog before invoking
     * the callback, and returning true consumes the back key.
     */
    override fun onResume() {
        super.onResume()
        // Handle back button press
        dialog?.run {
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    this@LoadingView.dismiss()
                    onBackCallback?.invoke()
                    true
                } else {
                    false
                }
            }
        }
    }
}
