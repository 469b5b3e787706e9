/*
 * Builds the game screen's launch intent from a game and the core configuration selected for its
 * system, then hands the start to the launch handler. Missing BIOS files are only logged here, and
 * the launch goes on. The intent is started only inside the handler's callback, on the UI thread,
 * after the lock style and time played have been added.
 */
package app.retro

import android.app.Activity
import android.content.Intent
import app.launch.GameLaunchHandler
import com.game.boy.mobile.feature.game.GameActivity
import com.game.boy.mobile.feature.game.GameActivity.Companion.EXTRA_GAME
import com.game.boy.mobile.feature.game.GameActivity.Companion.EXTRA_LEANBACK
import com.game.boy.mobile.feature.game.GameActivity.Companion.EXTRA_LOAD_SAVE
import com.game.boy.mobile.feature.game.GameActivity.Companion.EXTRA_LOCK_STYLE
import com.game.boy.mobile.feature.game.GameActivity.Companion.EXTRA_SYSTEM_CORE_CONFIG
import com.game.boy.mobile.feature.game.GameActivity.Companion.EXTRA_TIME_PLAYED
import com.swordfish.lemuroid.lib.bios.BiosManager
import com.swordfish.lemuroid.lib.core.CoresSelection
import com.swordfish.lemuroid.lib.library.GameSystem
import com.swordfish.lemuroid.lib.library.db.entity.Game
import org.koin.android.ext.android.get
import timber.log.Timber

/**
 * Starts a game on the core selected for its system.
 */
class CoreSelectionRepository(private val coresSelection: CoresSelection, private val biosManager: BiosManager) {

    /**
     * A resume means loading the save, and this entry point never plays the intro.
     */
    fun launchGame(activity: Activity, game: Game, isResume: Boolean, isLeanback: Boolean) =
        launchGame(activity, game, loadSave = isResume, leanback = isLeanback, playIntro = false)

    fun launchGame(activity: Activity, game: Game, loadSave: Boolean = true, leanback: Boolean, playIntro: Boolean) {
        val system = GameSystem.b(game.systemId)
        val coreConfig = coresSelection.getCoreConfigForSystem(system)
        // Only a non-empty list of missing files is logged, and the launch goes ahead either way.
        biosManager.getMissingBiosFiles(coreConfig).takeIf { it.isNotEmpty() }?.let {
            Timber.w("Missing BIOS files for %s: %s", game.fileName, it)
        }
        val intent = Intent(activity, GameActivity::class.java)
            .putExtra(EXTRA_GAME, game)
            .putExtra(EXTRA_SYSTEM_CORE_CONFIG, coreConfig)
            .putExtra(EXTRA_LOAD_SAVE, loadSave)
            .putExtra(EXTRA_LEANBACK, leanback)
            .putExtra(EXTRA_PLAY_INTRO, playIntro)
        // The launch handler applies the purchase gate, then passes the lock style and the time played.
        activity.get<GameLaunchHandler>().launch(activity, game) { lockStyle, timePlayed ->
            intent.putExtra(EXTRA_LOCK_STYLE, lockStyle).putExtra(EXTRA_TIME_PLAYED, timePlayed)
            // Posted to the UI thread because the handler's callback thread is not fixed here; the
            // result comes back under REQUEST_PLAY_GAME.
            activity.runOnUiThread { activity.startActivityForResult(intent, REQUEST_PLAY_GAME) }
        }
    }

    private companion object {
        /**
         * Key of the intro flag, kept here next to the game screen's own extra keys.
         */
        const val EXTRA_PLAY_INTRO = "EXTRA_PLAY_INTRO"
        const val REQUEST_PLAY_GAME = 1001
    }
}
