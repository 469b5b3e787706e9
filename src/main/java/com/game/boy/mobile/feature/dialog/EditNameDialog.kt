/*
 * Fills the name field from the game given to setGame. On Save it trims the text and shows an
 * error when the result is empty. Otherwise it calls onSave only when the name differs from the
 * title.
 */
package com.game.boy.mobile.feature.dialog

import android.os.Bundle
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import com.game.boy.R
import com.game.boy.databinding.DialogEditNameBinding
import com.swordfish.lemuroid.lib.library.db.entity.Game
import utils.setOnClick

/** Renames a game: the field starts with its title; an empty name is refused. */
class EditNameDialog : BaseDialogFragment<DialogEditNameBinding>(DialogEditNameBinding::class.java) {
    private var game: Game? = null
    private var onSave: (String) -> Unit = {}

    fun setGame(game: Game) {
        this.game = game
    }

    fun setOnSave(onSave: (String) -> Unit) {
        this.onSave = onSave
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val b = binding ?: return
        // Only on first creation, so text restored after recreation is not overwritten by the
        // title.
        if (savedInstanceState == null) b.etName.setText(game?.title)
        b.btnCancel.setOnClick { dismiss() }
        b.btnSave.setOnClick {
            // Trimmed first, so "  My game  " saves as "My game", and a name of only spaces counts
            // as empty.
            val name = b.etName.text?.toString()?.trim().orEmpty()
            if (name.isEmpty()) {
                b.etName.error = getString(R.string.error_empty_name)
            } else {
                // An unchanged name still closes the dialog but skips onSave.
                if (name != game?.title) onSave(name)
                dismiss()
            }
        }
    }
}
