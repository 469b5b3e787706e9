/*
 * The same loading dialog as LoadingDSDialog, but its layout comes from a resource id and its
 * views are found with findViewById instead of a binding. setupViews posts the close-button reveal
 * and timeoutRunnable on the root view of the hierarchy that holds loadingRoot. The timeout calls
 * dismissDialog(false), which reports true to the callback and leaves the dialog open. The close
 * button, the back key and the dismiss listener call dismissDialog(), which reports false and
 * closes the dialog with dismissAllowingStateLoss. TAG holds the same string as LoadingDSDialog's
 * tag.
 */
package co.solvaza.library.views.customs

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import co.solvaza.library.views.base.CommonBaseDialogFragmentNoBinding
import res.Drawables
import res.Layouts
import res.StateHolder

open class LoadingDSDialogNoBinding : CommonBaseDialogFragmentNoBinding() {
    companion object {
        private val TAG = "LoadingDSDialog"
        fun getLogTag() = TAG
    }

    override fun getLayoutResId(): Int {
        return Layouts.loadingDsDialog
    }

    private var resultCallback: ((Boolean) -> Unit)? = null

    fun setResultCallback(callback: (Boolean) -> Unit) {
        this.resultCallback = callback
    }

    private fun dismissDialog(isDismiss: Boolean = true) {
        try {
            val appActivity = activity ?: return
            val isShowing = appActivity.supportFragmentManager.findFragmentByTag(TAG) ?: return
            if (appActivity.isDestroyed || appActivity.isFinishing) return

            // This is the same top-level view that setupViews posted the timeout on, so
            // removeCallbacks can cancel it there.
            val rootView = view?.findViewById<RelativeLayout>(StateHolder.loadingRoot)?.rootView
            rootView?.removeCallbacks(timeoutRunnable)

            resultCallback?.invoke(!isDismiss)

            // dismissAllowingStateLoss lets the dismissal go through even after the activity has
            // saved its state.
            if (isDismiss) {
                (isShowing as LoadingDSDialogNoBinding).dismissAllowingStateLoss()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // On timeout the callback is told so, but the dialog stays open
    private val timeoutRunnable = Runnable { dismissDialog(false) }

    open fun getCloseButtonDelaySeconds(): Int {
        return 4
    }

    open fun getTimeoutSeconds(): Int {
        return 10
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        try {
            // If loadingRoot is not in the layout, rootView is null and neither delayed action is
            // scheduled.
            val rootView = view?.findViewById<RelativeLayout>(StateHolder.loadingRoot)?.rootView
            val btnClose = view?.findViewById<ImageView>(StateHolder.btnClose)

            if (rootView != null) {
                rootView.postDelayed({
                    // The button was looked up when setupViews ran. If it was missing then, the
                    // delayed reveal does nothing.
                    if (btnClose == null) return@postDelayed
                    btnClose.visibility = View.VISIBLE
                }, getCloseButtonDelaySeconds() * 1000L)

                rootView.postDelayed(timeoutRunnable, getTimeoutSeconds() * 1000L)
            }
            // Unlike the binding version, the dialog stays open and non-cancelable even when the
            // views are missing. In that case no timeout is pending.
            isCancelable = false
            // If btnClose is missing, no close listener is set, and only the back key or an
            // outside dismissal can end the dialog.
            btnClose?.setOnClickListener {
                dismissDialog()
            }


            // Handle back button press
            dialog?.run {
                window?.setBackgroundDrawableResource(Drawables.dialogBackground)
                setOnKeyListener { _, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissDialog()
                        true
                    } else {
                        false
                    }
                }
                setOnDismissListener {
                    dismissDialog()
                }
            }
        } catch (e: Exception) {
            throw e
        }
    }
}
