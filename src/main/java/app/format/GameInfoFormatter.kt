/*
 * Builds a game's one-line subtitle from its system's localized title, adding " - developer" only
 * when the developer is set.
 */
package app.format

import android.content.Context
import com.swordfish.lemuroid.lib.library.GameSystem
import com.swordfish.lemuroid.lib.library.db.entity.Game

object GameInfoFormatter {
    fun format(context: Context, game: Game): String {
        val systemName = context.getString(GameSystem.findById(game.systemId).titleResId)
        val developer = game.developer
        return if (developer.isNullOrBlank()) systemName else "$systemName - $developer"
    }
}
