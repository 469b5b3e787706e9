/*
 * Binds a section header row with a title and a see-all text that runs onClick when tapped.
 */
package app.ui.models

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import app.utils.setClickAction
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.game.boy.R

@EpoxyModelClass(layout = R.layout.model_section_header)
abstract class SectionHeaderModel : EpoxyModelWithHolder<SectionHeaderModel.SectionHeaderHolder>() {

    @EpoxyAttribute
    @StringRes
    var titleRes: Int? = null

    @EpoxyAttribute
    var onClick: (() -> Unit)? = null

    /**
     * A null titleRes leaves the title text from any previous binding. If onClick is null, a tap
     * on see-all does nothing.
     */
    override fun bind(holder: SectionHeaderHolder) {
        titleRes?.let {
            holder.titleView.setText(it)
        }

        holder.seeAll.setClickAction { onClick?.invoke() }
    }

    /**
     * Both fields are lateinit, so bindView must assign them before bind reads them.
     */
    class SectionHeaderHolder : EpoxyHolder() {
        lateinit var titleView: TextView
        lateinit var seeAll: TextView
        override fun bindView(itemView: View) {
            titleView = itemView.findViewById(R.id.title)
            seeAll = itemView.findViewById(R.id.seeAll)
        }
    }
}
