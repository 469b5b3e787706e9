/*
 * Shows one game in a list row and routes its clicks. bind fills the title, subtitle, favorite
 * state and cover, and attaches listeners that call GameActions or the caller's callback; unbind
 * removes these when the row is recycled.
 */
package app.library.ui

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import app.format.GameInfoFormatter
import app.gamelist.GameActions
import app.gamelist.GameContextMenuListener
import app.images.GameCoverLoader
import utils.ViewUtils
import com.game.boy.R
import com.swordfish.lemuroid.lib.library.db.entity.Game

internal class GameViewHolder(
    parent: View,
) : RecyclerView.ViewHolder(parent) {
    /**
     * Any of these lookups may be null, so one holder class works with layouts that leave out some
     * of the views, and every use is null-checked.
     */
    val titleView: TextView? = itemView.findViewById(R.id.gameTitle)
    val subtitleView: TextView? = itemView.findViewById(R.id.gameSubtitle)
    val coverView: ImageView? = itemView.findViewById(R.id.gameCover)
    val favoriteToggle: ToggleButton? = itemView.findViewById(R.id.favorite)
    val infoIcon: ImageView? = itemView.findViewById(R.id.infoIcon)

    fun bind(
        game: Game,
        gameInteractor: GameActions,
        coverLoader: GameCoverLoader,
        showInfoIcon: Boolean,
        callback: (Game) -> Unit,
    ) {
        titleView?.text = game.p()
        subtitleView?.text = GameInfoFormatter.format(itemView.context, game)
        // The checked state is set before the new change listener is attached below, so filling in
        // the row does not reach that listener as a favorite change.
        favoriteToggle?.isChecked = game.q()
        coverLoader.loadCover(game, coverView)
        itemView.setOnClickListener { openGame(gameInteractor, game, it) }
        // Long-press menu actions for this game go through GameContextMenuListener.
        itemView.setOnCreateContextMenuListener(GameContextMenuListener(gameInteractor, game))
        favoriteToggle?.setOnCheckedChangeListener { button, isChecked ->
            onFavoriteChanged(gameInteractor, game, button, isChecked)
        }
        // Visibilities are changed only when showInfoIcon is true. Otherwise both views keep the
        // state from the layout or from an earlier bind of this holder.
        if (showInfoIcon) {
            favoriteToggle?.visibility = if (!showInfoIcon) View.VISIBLE else View.GONE
            infoIcon?.apply {
                visibility = if (showInfoIcon) View.VISIBLE else View.GONE
                ViewUtils.setClickAction(this) { v -> onCoverClick(callback, game, v) }
            }
        }
    }

    fun unbind(coverLoader: GameCoverLoader) {
        coverView?.let {
            coverLoader.resetImage(it)
            // The image is cleared after the loader reset so a recycled row shows no old cover
            // while the next one loads.
            it.setImageDrawable(null)
        }
        itemView.setOnClickListener(null)
        favoriteToggle?.setOnCheckedChangeListener(null)
        itemView.setOnCreateContextMenuListener(null)
    }

    private fun openGame(
        gameInteractor: GameActions,
        game: Game,
        view: View,
    ) {
        gameInteractor.onResumeGame(game)
    }

    private fun onFavoriteChanged(
        gameInteractor: GameActions,
        game: Game,
        button: CompoundButton,
        isFavorite: Boolean,
    ) {
        gameInteractor.setGameFlag(game, isFavorite)
    }

    private fun onCoverClick(
        callback: (Game) -> Unit,
        game: Game,
        view: View,
    ) {
        callback.invoke(game)
    }
}
