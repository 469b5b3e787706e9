/*
 * Binds one row of an Epoxy list to a layout with a text view, two buttons, an actions layout and
 * a note. ActionRowHolder finds the views once per inflated layout. bind then applies the model's
 * attributes: it sets text and enabled state, wires the two click callbacks, and uses
 * actionsVisible and note to pick which views are opened or closed.
 */
package app.ui.models

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import app.utils.ActivityLauncher
import app.utils.closed
import app.utils.opened
import app.utils.setClickAction
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.game.boy.R
import com.google.android.material.button.MaterialButton

@EpoxyModelClass(layout = R.layout.model_action_row)
abstract class ActionRowModel : EpoxyModelWithHolder<ActionRowModel.ActionRowHolder>() {

    @EpoxyAttribute
    @StringRes
    var primaryTextRes: Int? = null

    @EpoxyAttribute
    @StringRes
    var secondaryTextRes: Int? = null

    @EpoxyAttribute
    var actionsVisible: Boolean? = null

    @EpoxyAttribute
    var note: String? = null

    @EpoxyAttribute
    var primaryEnabled: Boolean? = null

    @EpoxyAttribute
    var onPrimaryClick: (() -> Unit)? = null

    @EpoxyAttribute
    var onSecondaryClick: (() -> Unit)? = null

    /**
     * Each nullable attribute is applied only when it is set. A null leaves the value that a
     * recycled view kept from its last binding.
     */
    override fun bind(holder: ActionRowHolder) {
        primaryTextRes?.let {
            holder.primaryText?.setText(it)
        }

        secondaryTextRes?.let {
            // secondaryTextRes is written into primaryButton, so secondaryButton gets no text from
            // this model.
            holder.primaryButton?.setText(it)
        }

        primaryEnabled?.let { enabled ->
            holder.primaryButton?.isEnabled = enabled
        }

        holder.primaryButton?.setOnClickListener { onPrimaryClick?.invoke() }

        // Tapping the primary text runs onSecondaryClick, while the primary button runs
        // onPrimaryClick.
        holder.primaryText?.setClickAction {
            onSecondaryClick?.invoke()
        }

        // The first branch needs actionsVisible to be exactly false, so null goes to else. For
        // example, actionsVisible = false with note = "" opens the actions layout and the
        // secondary button and closes the primary button. The same flag with note = "x" takes the
        // else branch.
        if (actionsVisible == false && note.isNullOrEmpty()) {
            holder.actionsLayout?.opened()
            holder.secondaryButton?.opened()
            holder.primaryButton?.closed()
            // The note click handler is set only in this branch and is cleared in the else branch.
            holder.noteText?.setClickAction {
                ActivityLauncher.launch(it.context)
            }
        } else {
            holder.primaryButton?.opened()
            holder.secondaryButton?.closed()
            holder.actionsLayout?.closed()
            holder.noteText?.setOnClickListener(null)
        }
    }

    /**
     * Runs the base unbind, then clears the primary button and note listeners that bind may have
     * attached.
     */
    open fun unbindHolder(holder: ActionRowHolder) {
        super.unbind(holder)
        holder.primaryButton?.setOnClickListener(null)
        holder.noteText?.setOnClickListener(null)
    }

    class ActionRowHolder : EpoxyHolder() {
        var root: View? = null
            private set

        var primaryText: TextView? = null
            private set

        var primaryButton: MaterialButton? = null
            private set

        var secondaryButton: MaterialButton? = null
            private set

        var actionsLayout: LinearLayout? = null
            private set

        var noteText: TextView? = null
            private set

        override fun bindView(itemView: View) {
            root = itemView
            primaryText = itemView.findViewById(R.id.button_text)
            primaryButton = itemView.findViewById(R.id.see_games_btn)
            secondaryButton = itemView.findViewById(R.id.refresh_btn)
            actionsLayout = itemView.findViewById(R.id.actions_row)
            noteText = itemView.findViewById(R.id.note_text)
        }
    }
}
