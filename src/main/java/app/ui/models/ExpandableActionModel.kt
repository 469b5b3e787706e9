/*
 * Binds an Epoxy row whose primary action is a clickable view group rather than a single button,
 * alongside an actions layout and a note. The holder looks up the views once. bind applies the
 * attributes that are set, sends group clicks to onPrimaryClick and primary-text clicks to
 * onSecondaryClick, and chooses which views are opened or closed. unbind clears the group and note
 * listeners through unbindHolder.
 */
package app.ui.models

import android.view.View
import android.view.ViewGroup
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

@EpoxyModelClass(layout = R.layout.model_expandable_action)
abstract class ExpandableActionModel : EpoxyModelWithHolder<ExpandableActionModel.ExpandableActionHolder>() {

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
     * Null attributes are skipped, so a recycled holder keeps whatever it showed before for those
     * values.
     */
    override fun bind(holder: ExpandableActionHolder) {
        primaryTextRes?.let {
            holder.primaryText?.setText(it)
        }

        secondaryTextRes?.let {
            holder.secondaryText?.setText(it)
        }

        // The enabled flag is applied to the whole button group, not to a single button.
        primaryEnabled?.let { enabled ->
            holder.buttonGroup?.isEnabled = enabled
        }

        holder.buttonGroup?.setOnClickListener { onPrimaryClick?.invoke() }

        holder.primaryText?.setClickAction {
            onSecondaryClick?.invoke()
        }

        // Only actionsVisible == false together with a null or empty note opens the actions row
        // and the secondary button, and makes a note tap launch through ActivityLauncher. Any
        // other combination, including actionsVisible = null, shows the button group instead.
        if (actionsVisible == false && note.isNullOrEmpty()) {
            holder.actionsLayout?.opened()
            holder.secondaryButton?.opened()
            holder.buttonGroup?.closed()
            holder.noteText?.setClickAction {
                ActivityLauncher.launch(it.context)
            }
        } else {
            holder.buttonGroup?.opened()
            holder.secondaryButton?.closed()
            holder.actionsLayout?.closed()
        }
    }

    open fun unbindHolder(holder: ExpandableActionHolder) {
        super.unbind(holder)
        holder.buttonGroup?.setOnClickListener(null)
        holder.noteText?.setOnClickListener(null)
    }

    /**
     * Epoxy calls this when the row is recycled. Delegating to unbindHolder clears the group
     * listener and any note listener set by an earlier first-branch binding, since the else branch
     * of bind leaves the note listener untouched.
     */
    override fun unbind(holder: ExpandableActionHolder) {
        unbindHolder(holder)
    }

    class ExpandableActionHolder : EpoxyHolder() {
        var root: View? = null
            private set

        var primaryText: TextView? = null
            private set

        var secondaryText: TextView? = null
            private set

        var buttonGroup: ViewGroup? = null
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
            // secondaryText is looked up by the see_games_btn id and is typed as a TextView.
            secondaryText = itemView.findViewById(R.id.see_games_btn)
            buttonGroup = itemView.findViewById(R.id.button_group)
            secondaryButton = itemView.findViewById(R.id.refresh_btn)
            actionsLayout = itemView.findViewById(R.id.actions_row)
            noteText = itemView.findViewById(R.id.note_text)
        }
    }
}
