/*
 * Declares an Epoxy model that shows the placeholder layout with no data. Its holder binds no
 * views, so there is nothing to update or clear.
 */
package app.ui.models

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.game.boy.R

@EpoxyModelClass(layout = R.layout.model_placeholder)
abstract class PlaceholderModel : EpoxyModelWithHolder<PlaceholderModel.PlaceholderHolder>() {
    class PlaceholderHolder : EpoxyHolder() {
        override fun bindView(itemView: View) = Unit
    }
}
