/*
 * Shows an alert with a single negative button. Pressing the button or cancelling the dialog both
 * go through confirm, which takes the stored callback and clears it before running it.
 */
package com.game.boy.mobile.feature.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import resources.AppIcons
import resources.AppStrings

/**
 * Told when the store products could not be loaded; confirming (or cancelling) runs onConfirm once.
 */
class DsErrorDialog : DialogFragment() {
    /**
     * Held only in this instance's field, not written to any saved state.
     */
    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirm(listener: () -> Unit) {
        onConfirm = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setIcon(AppIcons.dialogIcon)
            .setTitle(AppStrings.dialogTitle)
            .setMessage(AppStrings.dialogMessage)
            .setNegativeButton(AppStrings.dialogNegativeButton) { _, _ -> confirm() }
            .create()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        confirm()
    }

    /**
     * The field is cleared before the call, so the callback runs at most once even if both the
     * button and a cancel reach here.
     */
    private fun confirm() {
        val action = onConfirm
        onConfirm = null
        action?.invoke()
    }
}
