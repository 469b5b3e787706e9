/*
 * Shows one system entry from `directory` as an Epoxy list item. `GameItemHolder` looks up the
 * icon, badge, title and subtitle views once when its view is created. `bind` then fills them from
 * `directory` and sets a click listener that passes the entry's `metaSystem` to `onItemClick`.
 */
package app.gameitem

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import metasystem.MetaSystemCount
import utils.ViewUtils
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.game.boy.R
import com.swordfish.lemuroid.lib.library.MetaSystemID

abstract class GameItemModel : EpoxyModelWithHolder<GameItemModel.GameItemHolder>() {
    /**
     * Read on every bind and again inside the click listener, so replacing it after bind changes
     * what a later click reports.
     */
    var directory: MetaSystemCount? = null
    /**
     * Invoked with `directory`'s `metaSystem` on a click; if either is null the click does
     * nothing.
     */
    var onItemClick: ((MetaSystemID) -> Unit)? = null

    class GameItemHolder : EpoxyHolder() {
        var iconView: ImageView? = null
        var badgeView: ImageView? = null
        var titleView: TextView? = null
        var subtitleView: TextView? = null
        var itemView: View? = null

        /**
         * Epoxy calls this once for each created view, so the `findViewById` lookups are cached
         * here instead of being repeated on every bind.
         */
        override fun bindView(itemView: View) {
            this.itemView = itemView
            iconView = itemView.findViewById(R.id.icon)
            badgeView = itemView.findViewById(R.id.badge)
            titleView = itemView.findViewById(R.id.txtTitle)
            subtitleView = itemView.findViewById(R.id.txtSubtitle)
        }
    }

    override fun bind(holder: GameItemHolder) {
        bindHolder(holder)
    }


    private fun bindHolder(holder: GameItemHolder) {
        super.bind(holder)
        // The title is a string resource looked up by the id from `i()`, and the subtitle formats
        // `numb_of_game` with `count` as text.
        holder.titleView?.text =
            holder.itemView?.context?.getString((directory?.metaSystem?.i() ?: -1))
        holder.subtitleView?.text =
            holder.itemView?.context?.getString(R.string.numb_of_game, directory?.count.toString())
        holder.iconView?.setImageResource(directory?.metaSystem?.g() ?: -1)
        holder.itemView?.setOnClickListener {
            directory?.metaSystem?.also { onItemClick?.invoke(it) }
        }
        holder.badgeView?.also { ViewUtils.setupBadge(it) }
    }

}
