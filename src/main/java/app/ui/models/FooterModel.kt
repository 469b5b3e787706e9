package app.ui.models

import android.view.View
import com.airbnb.epoxy.EpoxyModel

/** Empty space closing the categories grid. */
class FooterModel : EpoxyModel<View>() {
    override fun getDefaultLayout() = com.game.boy.R.layout.layout_home_footer
}
