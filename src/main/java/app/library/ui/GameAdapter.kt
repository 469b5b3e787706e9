/*
 * Puts paged Game items into recycler rows. It inflates the given layout, binds each loaded game
 * through GameViewHolder with the shared actions, cover loader, info-icon setting and callback,
 * and unbinds holders when they are recycled.
 */
package app.library.ui

import androidx.paging.PagingDataAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import app.gamelist.GameActions
import app.images.GameCoverLoader
import com.swordfish.lemuroid.lib.library.db.entity.Game

internal class GameAdapter(
    private val layoutId: Int,
    private val gameInteractor: GameActions,
    private val coverLoader: GameCoverLoader,
    private val showInfoIcon: Boolean,
    private val callback: (Game) -> Unit,
) : PagingDataAdapter<Game, GameViewHolder>(Game.a()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(layoutId, parent, false)
        return GameViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: GameViewHolder,
        position: Int,
    ) {
        // Paging returns null for a placeholder that is not loaded yet; such rows are skipped and
        // keep whatever the holder showed last.
        getItem(position)?.let { game ->
            holder.bind(game, gameInteractor, coverLoader, showInfoIcon, callback)
        }
    }

    override fun onViewRecycled(holder: GameViewHolder) {
        // Clears the cover and listeners so a reused holder does not show or act on the previous
        // game.
        holder.unbind(coverLoader)
    }
}
