/*
 * A non-cancelable loading dialog that shows a close button after a delay and reports through a
 * Boolean callback how it ended. setupViews posts two delayed runnables on the binding root. One
 * makes btnClose visible. The other runs timeoutRunnable, which calls dismissDialog(false): the
 * callback gets true and the dialog stays open. The close button, the back key and the dialog's
 * dismiss listener all call dismissDialog(), which cancels the pending timeout, reports false and
 * dismisses the fragment stored under TAG. Subclasses can change both delays by overriding the two
 * getters.
 */
package co.solvaza.library.views.customs

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import baseres.AppIcons
import app.common.isNull
import co.solvaza.library.base.databinding.LoadingViewDsBinding
import co.solvaza.library.views.base.CommonBaseDialogFragment

open class LoadingDSDialog : CommonBaseDialogFragment<LoadingViewDsBinding>(LoadingViewDsBinding::class.java) {
    companion object {
        private val TAG = "LoadingDSDialog"
        fun getLogTag() = TAG
    }

    /**
     * Receives true after a timeout and false after any other dismissal path. It is null until
     * setResultCallback is called.
     */
    private var resultCallback: ((Boolean) -> Unit)? = null

    fun setResultCallback(callback: (Boolean) -> Unit) {
        this.resultCallback = callback
    }

    fun dismissDialog(isDismiss: Boolean = true) {
        try {
            val appActivity = activity ?: return
            // The lookup uses the fragment manager instead of this. Nothing happens unless the
            // dialog was shown with TAG, and the cast below expects that fragment to be a
            // LoadingDSDialog.
            val isShowing = appActivity.supportFragmentManager.findFragmentByTag(TAG) ?: return
            if (appActivity.isDestroyed || appActivity.isFinishing) return

            val rootView = binding?.root
            // Removing the timeout stops it from firing a second, true report after a dismissal.
            rootView?.removeCallbacks(timeoutRunnable)

            resultCallback?.invoke(!isDismiss)

            if (isDismiss) {
                (isShowing as LoadingDSDialog).dismiss()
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
            val currentBinding = binding
            if (currentBinding != null) {
                val rootView = currentBinding.root

                // With the default of 4, the button appears after 4000 ms.
                rootView.postDelayed({
                    if (!currentBinding.btnClose.isNull()) {
                        currentBinding.btnClose.visibility = View.VISIBLE
                    }
                }, getCloseButtonDelaySeconds() * 1000L)

                // With the default of 10, the timeout fires after 10000 ms unless dismissDialog
                // removes it first.
                rootView.postDelayed(timeoutRunnable, getTimeoutSeconds() * 1000L)

                isCancelable = false
                currentBinding.btnClose.setOnClickListener {
                    dismissDialog()
                }
            } else {
                // Without a binding, the dialog tries to close at once and reports false.
                dismissDialog()
            }

            // Handle back button press
            dialog?.run {
                window?.setBackgroundDrawableResource(AppIcons.dialogBackground)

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
