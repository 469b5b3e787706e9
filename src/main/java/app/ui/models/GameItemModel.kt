/*
 * Binds one game entry of an Epoxy list: title, formatted platform info, cover image, a favorite
 * toggle or an action icon, and click and context-menu handlers that call into the GameActions
 * instance. favoriteMode decides whether the toggle or the icon is shown. The same GameCoverLoader
 * both loads the cover and resets it. On unbind, the image is handed back to the loader and the
 * root and toggle listeners are cleared.
 */
package app.ui.models

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import app.format.GameInfoFormatter
import app.gamelist.GameActions
import app.gamelist.GameContextMenuListener
import app.images.GameCoverLoader
import app.utils.hidden
import app.utils.opened
import app.utils.setClickAction
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.game.boy.R
import com.swordfish.lemuroid.lib.library.db.entity.Game

@EpoxyModelClass(layout = R.layout.model_game_item)
abstract class GameItemModel : EpoxyModelWithHolder<GameItemModel.GameItemHolder>() {

    /**
     * game, gameInteractor and coverLoader are lateinit, so they must be set before Epoxy binds,
     * or reading them throws.
     */
    @EpoxyAttribute
    lateinit var game: Game

    @EpoxyAttribute
    var favoriteMode: Boolean = false

    @EpoxyAttribute
    lateinit var gameInteractor: GameActions

    @EpoxyAttribute
    lateinit var coverLoader: GameCoverLoader

    override fun bind(holder: GameItemHolder) {
        holder.titleText?.text = game.p()

        holder.platformText?.let {
            it.text = GameInfoFormatter.format(it.context, game)
        }

        // The listener is removed before isChecked is set because changing the checked state fires
        // the current listener. Otherwise it would call setGameFlag with the stored value,
        // possibly for the game from a previous binding.
        if (favoriteMode) {
            holder.favoriteToggle?.opened()
            holder.favoriteToggle?.setOnCheckedChangeListener(null)
            holder.favoriteToggle?.isChecked = game.q()
            holder.actionIcon?.hidden()
        } else {
            holder.favoriteToggle?.hidden()
            holder.actionIcon?.opened()
        }

        coverLoader.loadCover(game, holder.coverImage)

        holder.root?.setClickAction {
            gameInteractor.onResumeGame(game)
        }

        holder.root?.setOnCreateContextMenuListener(GameContextMenuListener(gameInteractor, game))

        // Opens the context menu at the icon's pivot point, which by default is the center of the
        // view.
        holder.actionIcon?.setClickAction {
            val locationOnScreen = IntArray(2)
            it.getLocationOnScreen(locationOnScreen)
            holder.actionIcon?.showContextMenu(it.pivotX, it.pivotY)
        }

        // This listener is attached after the checked state has been set, so only later changes
        // reach setGameFlag.
        holder.favoriteToggle?.setOnCheckedChangeListener { _, isChecked ->
            gameInteractor.setGameFlag(game, isChecked)
        }

        // set subtitle visibility after binding
        holder.subtitleText?.visibility = if (game.n() == null) View.VISIBLE else View.GONE
    }

    open fun unbindHolder(holder: GameItemHolder) {
        holder.root?.setOnClickListener(null)
        holder.coverImage?.let {
            coverLoader.resetImage(it)
        }
        holder.root?.setOnCreateContextMenuListener(null)
        holder.favoriteToggle?.setOnCreateContextMenuListener(null)
        holder.favoriteToggle?.setOnCheckedChangeListener(null)
    }

    /**
     * The base unbind runs first. Then unbindHolder resets the cover through coverLoader and
     * clears the root and toggle listeners.
     */
    override fun unbind(holder: GameItemHolder) {
        super.unbind(holder)
        unbindHolder(holder)
    }

    class GameItemHolder : EpoxyHolder() {
        var root: View? = null
            private set

        var titleText: TextView? = null
            private set

        var subtitleText: TextView? = null
            private set

        var platformText: TextView? = null
            private set

        var coverImage: ImageView? = null
            private set

        var actionIcon: ImageView? = null
            private set

        var favoriteToggle: ToggleButton? = null
            private set

        override fun bindView(itemView: View) {
            root = itemView
            titleText = itemView.findViewById(R.id.title)
            subtitleText = itemView.findViewById(R.id.subtitle)
            platformText = itemView.findViewById(R.id.platform)
            coverImage = itemView.findViewById(R.id.cover_image)
            actionIcon = itemView.findViewById(R.id.action_icon)
            favoriteToggle = itemView.findViewById(R.id.favorite_toggle)
        }
    }
}
