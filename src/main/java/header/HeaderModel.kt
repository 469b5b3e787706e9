package header

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.game.boy.R

/**
 * Title row above the download links.
 */
class HeaderModel : EpoxyModel<View>() {
    override fun getDefaultLayout() = R.layout.item_download_header
}
