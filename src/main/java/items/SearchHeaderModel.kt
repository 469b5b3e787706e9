/*
 * Epoxy model for a search field whose text changes go to a supplied TextWatcher.
 */
package items

import android.text.TextWatcher
import android.widget.EditText
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

/** The search field heading a "see all" list; typing goes to [textWatcher]. */
@EpoxyModelClass(layout = com.game.boy.R.layout.layout_see_all_header)
abstract class SearchHeaderModel : EpoxyModelWithHolder<SearchHeaderModel.Holder>() {
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var textWatcher: TextWatcher

    override fun bind(holder: Holder) {
        // The watcher is added on bind and removed on unbind, so a recycled field never keeps a
        // previous model's watcher.
        holder.search?.addTextChangedListener(textWatcher)
    }

    override fun unbind(holder: Holder) {
        holder.search?.removeTextChangedListener(textWatcher)
    }

    class Holder : EpoxyHolder() {
        var search: EditText? = null

        override fun bindView(itemView: View) {
            search = itemView.findViewById(com.game.boy.R.id.search)
        }
    }
}
