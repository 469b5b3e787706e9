package app.gameitem

import android.view.ViewParent
import com.swordfish.lemuroid.lib.library.MetaSystemID
import metasystem.MetaSystemCount

/** A system tile of the categories grid: name, game count, icon; a tap opens its games. */
class GameCarouselModel : GameItemModel() {
    override fun getDefaultLayout() = com.game.boy.R.layout.item_system

    override fun createNewHolder(parent: ViewParent) = GameItemHolder()

    fun metaSystemCount(count: MetaSystemCount) = apply { directory = count }

    fun onClick(action: (MetaSystemID) -> Unit) = apply { onItemClick = action }
}
