/*
 * Epoxy model that binds one game to a card: title, formatted subtitle, cover, tap, context menu
 * and favorite toggle. bind wires every listener to the interactor. unbind clears them and resets
 * the cover, so a recycled view does not act on the previous game. Holder views are nullable, so a
 * layout lacking one of them skips that part.
 */
package models

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import app.format.GameInfoFormatter
import app.gamelist.GameActions
import app.gamelist.GameContextMenuListener
import app.images.GameCoverLoader
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.swordfish.lemuroid.lib.library.db.entity.Game

/** A game tile (grid) or row (list, with layout card_game_list): tap plays, long press opens the menu. */
@EpoxyModelClass(layout = com.game.boy.R.layout.adapter_home_game_item)
abstract class GameCardModel : EpoxyModelWithHolder<GameCardModel.Holder>() {
    /**
     * Hashed, so a changed game rebinds the card; the DoNotHash collaborators below do not trigger
     * a rebind.
     */
    @EpoxyAttribute
    lateinit var game: Game

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var interactor: GameActions

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var coverLoader: GameCoverLoader

    /** Set false for list rows; every card and row still shows its game's name (gameTitle is a row's only name). */
    @EpoxyAttribute
    var showTitle: Boolean = true

    /** The game id as the model id. */
    open fun key(key: Int): GameCardModel = apply { id(key) }

    override fun bind(holder: Holder) {
        holder.title?.text = game.p()
        holder.subtitle?.let { it.text = GameInfoFormatter.format(it.context, game) }
        coverLoader.loadCover(game, holder.cover)
        // Tapping anywhere on the card resumes the game through the interactor.
        holder.root?.setOnClickListener { interactor.onResumeGame(game) }
        holder.root?.setOnCreateContextMenuListener(GameContextMenuListener(interactor, game))
        // The listener is detached before isChecked is set, so restoring the state on a recycled
        // view does not call setGameFlag.
        holder.favorite?.setOnCheckedChangeListener(null)
        holder.favorite?.isChecked = game.q()
        holder.favorite?.setOnCheckedChangeListener { _, isChecked -> interactor.setGameFlag(game, isChecked) }
    }

    override fun unbind(holder: Holder) {
        // The cover is reset through the loader so the previous game's image is cleared before the
        // view is reused.
        holder.cover?.let { coverLoader.resetImage(it) }
        holder.root?.setOnClickListener(null)
        holder.root?.setOnCreateContextMenuListener(null)
        holder.favorite?.setOnCheckedChangeListener(null)
    }

    class Holder : EpoxyHolder() {
        var root: View? = null
        var cover: ImageView? = null
        var title: TextView? = null
        var subtitle: TextView? = null
        var favorite: ToggleButton? = null

        override fun bindView(itemView: View) {
            // root is the whole item view; the tap and context-menu listeners attach to it.
            root = itemView
            cover = itemView.findViewById(com.game.boy.R.id.gameCover)
            title = itemView.findViewById(com.game.boy.R.id.gameTitle)
            subtitle = itemView.findViewById(com.game.boy.R.id.gameSubtitle)
            favorite = itemView.findViewById(com.game.boy.R.id.favorite)
        }
    }
}
