/*
 * Dialog fragment base built on CommonBaseDialogFragment. It removes the title bar, makes the
 * window background transparent, and sizes the window to full width with a height that wraps the
 * content.
 */
package com.fenrelia.gopro.base_lib.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

import androidx.viewbinding.ViewBinding

import co.solvaza.library.views.base.CommonBaseDialogFragment

abstract class BaseDialogFragment<VB : ViewBinding> (clazz: Class<VB>) : CommonBaseDialogFragment<VB>(clazz) {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }
}
