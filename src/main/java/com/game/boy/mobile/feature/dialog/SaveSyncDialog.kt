/*
 * Builds a two-button alert in which only the leave button calls onDismiss.
 */
package com.game.boy.mobile.feature.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.game.boy.R

/**
 * Asks before leaving the save sync screen while a sync runs; leaving calls onDismiss.
 */
class SaveSyncDialog(private val onDismiss: () -> Unit = {}) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.save_sync_exit_title)
            .setMessage(R.string.save_sync_exit_message)
            .setPositiveButton(R.string.save_sync_exit_leave) { _, _ -> onDismiss() }
            .setNegativeButton(R.string.save_sync_exit_stay, null)
            .create()
}
