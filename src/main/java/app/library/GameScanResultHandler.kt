/*
 * Stores the counts and game list from a scan and, once a scan completes, picks which result to
 * show after the lifecycle is resumed. The setters only store values. runScanComplete defers the
 * choice through runWhenResumed, so it reads whatever counts and list are set when it actually
 * runs. Everything shown goes through the constructor's callbacks.
 */
package app.library

import actions.NewsGameAction
import logging.Logger
import androidx.lifecycle.Lifecycle

class GameScanResultHandler(
    private val lifecycle: Lifecycle,
    private val logTag: String,
    private val runWhenResumed: (() -> Unit) -> Unit,
    private val showNoFoundAnim: (() -> Unit, () -> Unit) -> Unit,
    private val showNoFound: (() -> Unit, () -> Unit) -> Unit,
    private val showNewsGame: NewsGameAction,
    private val showInterstitial: (String) -> Unit,
    private val navToQnA: () -> Unit,
    private val scan: () -> Unit,
) {
    private var addedCount: Int = 0
    private var failedCount: Int = 0
    private var duplicateCount: Int = 0
    private var games: List<Any?> = emptyList()

    fun setCounts(added: Int, failed: Int, duplicated: Int) {
        addedCount = added
        failedCount = failed
        duplicateCount = duplicated
    }

    fun resetCounts() {
        addedCount = 0
        failedCount = 0
        duplicateCount = 0
    }

    fun setGames(list: List<Any?>) {
        this.games = list
    }

    fun runScanComplete(isLaunch: Boolean) {
        runWhenResumed { onScanComplete(isLaunch) }
    }

    private fun onScanComplete(isLaunch: Boolean) {
        val newCount = addedCount
        val fail = failedCount
        val dup = duplicateCount
        // Example: three games with counts 0, 0, 0 count as none found, and so does an empty list
        // even when added is 2.
        val noGameFound = games.isEmpty() || (newCount == 0 && fail == 0 && dup == 0)
        Logger.debug.log(
            "%s - scanComplete (newGames=%d, added=%d, failed=%d, dup=%d, noGameFound=%s)",
            logTag, games.size, newCount, fail, dup, noGameFound
        )
        if (noGameFound) {
            if (isLaunch) {
                showNoFoundAnim(navToQnA, scan)
            } else {
                showNoFound(navToQnA, scan)
            }
        } else {
            // reportAddGames is passed as the last callback, and it requests an interstitial for
            // event ADD_GAMES.
            showNewsGame.invoke(newCount, fail, dup, navToQnA, ::reportAddGames)
        }
    }

    private fun reportAddGames() {
        showInterstitial("ADD_GAMES")
    }
}
