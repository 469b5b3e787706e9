/*
 * Sets the texts of the no-found dialog layout to the scan case and wires its two buttons. The
 * first opens the folder picker; the second scans, unless no ROM folder is set yet.
 */
package com.game.boy.mobile.feature.dialog

import android.os.Bundle
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import com.game.boy.R
import com.game.boy.databinding.DialogNoFoundBinding
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.shared.library.LibraryIndexWork
import utils.setOnClick

/** Scan choice: pick (or change) the ROM folder, or rescan the folders already granted. */
class ScanDialog : BaseDialogFragment<DialogNoFoundBinding>(DialogNoFoundBinding::class.java) {

    override fun setupViews(savedInstanceState: Bundle?) {
        val b = binding ?: return
        b.tvTitle.setText(R.string.scan)
        b.tvDescription.setText(R.string.scan_description)
        b.btnFirst.setText(R.string.select_folder)
        b.btnSecond.setText(R.string.scan)
        b.btnFirst.setOnClick {
            dismiss()
            (activity as? MainActivity)?.selectRomFolder()
        }
        b.btnSecond.setOnClick {
            // Captured before dismiss, so the reference used below does not depend on the fragment
            // staying attached.
            val activity = activity
            dismiss()
            if (activity is MainActivity && !activity.hasRomFolder()) {
                activity.selectRomFolder()
            } else {
                // Any activity that is not the no-folder MainActivity case, including a
                // non-MainActivity host, gets a full scan queued.
                activity?.let { LibraryIndexWork.enqueueFullScan(it) }
            }
        }
    }
}
