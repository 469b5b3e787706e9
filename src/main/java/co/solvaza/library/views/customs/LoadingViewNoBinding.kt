/*
 * A loading dialog like LoadingView that inflates its layout from a resource id and finds its
 * title view with findViewById. The title is written once in setupViews. The back key dismisses
 * the dialog and then runs onBackCallback.
 */
package co.solvaza.library.views.customs

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatTextView
import co.solvaza.library.views.base.CommonBaseDialogFragmentNoBinding
import res.Layouts
import res.StateHolder

class LoadingViewNoBinding : CommonBaseDialogFragmentNoBinding() {
    var title: String? = null
    /**
     * Runs after the dialog is dismissed by the back key. It is null by default, so back then only
     * closes the dialog.
     */
    var onBackCallback: (() -> Unit?)? = null

    override fun getLayoutResId(): Int {
        return Layouts.loadingView
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // This is set even if the title view cannot be found, unlike LoadingView, which skips it
        // when there is no binding.
        this.isCancelable = false
        // If the view or the title id is missing, this is null and the text assignments below do
        // nothing.
        val progressTitle =
            view?.findViewById<AppCompatTextView>(StateHolder.loadingTitle)

        val title = title

        if (title != null) {
            progressTitle?.text = title
        } else {
            progressTitle?.text = ""
        }
    }

    /**
     * The listener is installed on each resume, and it replaces any key listener set earlier.
     * Other keys return false and pass through.
     */
    override fun onResume() {
        super.onResume()
        // Handle back button press
        dialog?.run {
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    this@LoadingViewNoBinding.dismiss()
                    onBackCallback?.invoke()
                    true
                } else {
                    false
                }
            }
        }
    }


}
