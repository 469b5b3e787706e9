package app.gamelist

import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import com.game.boy.R
import com.swordfish.lemuroid.lib.library.db.entity.Game
import analytics.Analytics
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsEvents
import analytics.events.AnalyticsParams

/**
 * GameContextMenuListener handles context menu actions in [GameActions].
 *
 * @property gameInteractor Handles game actions like playing, favoring, renaming, etc.
 * @property game The game associated with the context menu actions.
 */
class GameContextMenuListener(
    private val gameInteractor: GameActions,
    private val game: Game,
) : View.OnCreateContextMenuListener {
    /**
     * Handle open game action.
     */
    private fun onOpenClick(item: MenuItem): Boolean {
        // Each handler returns true, which marks the click as consumed.
        gameInteractor.onStartGame(game)
        return true
    }

    /**
     * Handle resume game action.
     */
    private fun onResumeClick(item: MenuItem): Boolean {
        gameInteractor.onPlayGame(game)
        return true
    }

    /**
     * Handle rename game action.
     */
    private fun onRenameClick(item: MenuItem): Boolean {
        gameInteractor.onEditName(game)
        return true
    }

    /**
     * Handle game flag click action (e.g., remove from favorites).
     */
    private fun onGameFlagClick(item: MenuItem): Boolean {
        // Passing false clears the favorite. The write runs in the background, so this returns
        // before it completes.
        gameInteractor.setGameFlag(game, false)
        return true
    }

    /**
     * Handle start click action (e.g., add to favorites).
     */
    private fun onStartClick(item: MenuItem): Boolean {
        // Only adding a favorite is logged. Removing one sends no event.
        Analytics.logEventWithParams(AdsEventTracker.gameActionEvent(), hashMapOf(AnalyticsParams.ACTION to AnalyticsEvents.FAV))
        gameInteractor
            .setGameFlag(game, true)
        return true
    }

    /**
     * Handle delete game action.
     */
    private fun onDeleteClick(item: MenuItem): Boolean {
        gameInteractor.deleteGame(game)
        return true
    }

    /**
     * Create context menu for the game item.
     */
    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?,
    ) {
        menu.add(R.string.context_menu_open_game).setOnMenuItemClickListener { item -> onOpenClick(item) }
        menu.add(R.string.context_menu_resume_game).setOnMenuItemClickListener { item -> onResumeClick(item) }
        menu.add(R.string.context_menu_rename).setOnMenuItemClickListener { item -> onRenameClick(item) }

        // Add flag options based on whether the game is a favorite.
        if (game.q()) {
            // Only one of the two favorite items is added, so the menu never offers both add and
            // remove.
            menu.add(R.string.context_menu_remove_from_favorites).setOnMenuItemClickListener { item -> onGameFlagClick(item) }
        } else {
            menu.add(R.string.context_menu_add_to_favorites).setOnMenuItemClickListener { item -> onStartClick(item) }
        }

        // Add delete option if the app supports shortcuts.
        if (gameInteractor.isShortcutSupported()) {
            // The click returns before the removal finishes, because deleteGame runs in a
            // background coroutine.
            menu.add(R.string.context_menu_remove_from_device).setOnMenuItemClickListener { item -> onDeleteClick(item) }
        }
    }
}
