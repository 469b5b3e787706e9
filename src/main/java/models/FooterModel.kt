package models

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass

/** Empty space closing a games list. */
@EpoxyModelClass(layout = com.game.boy.R.layout.layout_home_footer)
abstract class FooterModel : EpoxyModel<View>()
