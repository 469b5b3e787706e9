/*
 * Wires the dialog's two buttons: Remove calls the constructor's callback, and Cancel only
 * dismisses.
 */
package com.game.boy.mobile.feature.dialog

import android.os.Bundle
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import com.game.boy.databinding.DialogFavoriteBinding
import utils.setOnClick

/** Confirms removing a game from the favourites; [onRemove] runs on "Remove". */
class FavoriteDialog(private val onRemove: () -> Unit = {}) :
    BaseDialogFragment<DialogFavoriteBinding>(DialogFavoriteBinding::class.java) {

    override fun setupViews(savedInstanceState: Bundle?) {
        // The callback runs before dismiss, while the dialog is still attached.
        binding?.btnRemove?.setOnClick {
            onRemove()
            dismiss()
        }
        binding?.btnCancel?.setOnClick { dismiss() }
    }
}
