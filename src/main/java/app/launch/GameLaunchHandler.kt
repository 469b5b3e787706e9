/*
 * Starts a game and handles the result when it comes back. `launch` first reads a watchdog-stall
 * flag that `handleActivityResult` wrote on the previous failed exit, and kills a leftover `:game`
 * process when the flag is set. On a background coroutine it then logs analytics, checks
 * entitlement, and either starts the game at once or first routes through the remove-ads flow.
 * `runLaunch` invokes the caller's callback, logs the game count and stores the game with a fresh
 * `lastPlayed`. `cleanUp` queues save-sync and cache-cleaning work on every `launch` call.
 */
package app.launch

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log
import ads.PurchaseManager
import app.billing.support.DsLauncher
import app.billing.support.PurchaseHelper
import config.ConfigRepository
import app.coroutines.launchSafely
import utils.AdPlacement
import analytics.Analytics
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import analytics.events.RemoteConfigKeys
import analytics.events.ScreenType
import com.game.boy.R
import com.game.boy.shared.gamecrash.GameCrashActivity
import com.game.boy.shared.savesync.SaveSyncWork
import com.game.boy.shared.storage.CacheCleanerWork
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.library.db.entity.Game
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * `iStorage` keeps the stall flag from a failed game exit until the next launch, and
 * `retrogradeDb` supplies the list checked against the recent-games limit.
 */
class GameLaunchHandler(
    private val iStorage: ConfigRepository,
    private val billingClientManager: PurchaseManager,
    private val retrogradeDb: RetrogradeDatabase
) {
    companion object {
        private const val GAME_LAUNCH_LOG_TAG = "GameLaunchTaskHandler"
    }

    /**
     * Queues both the delayed and the unique save-sync jobs plus the unique cache clean; `launch`
     * calls this without waiting for its coroutine.
     */
    fun cleanUp(context: Context) {
        SaveSyncWork.enqueueAllDelayed(context)
        SaveSyncWork.enqueueUniqueSyncAll(context)
        CacheCleanerWork.enqueueUniqueWork(context)
    }

    fun launch(context: Context, game: Game, startCallback: (Int, Long) -> Unit) {
        // The last game exit was a watchdog stall: kill the leftover game process and clear the flag.
        val wasWatchdogStall = try {
            iStorage.getBoolean("pref_last_game_exit_was_watchdog_stall", false)
        } catch (_: Throwable) {
            false
        }
        if (wasWatchdogStall) {
            killLingeringProcess(context)
            // Clearing the flag means each recorded stall triggers at most one kill.
            try {
                iStorage.putBoolean("pref_last_game_exit_was_watchdog_stall", false)
            } catch (_: Throwable) {
            }
        }

        // `launch` returns before the entitlement check or the game start happens.
        CoroutineScope(Dispatchers.Default).launch {
            val timePlayed = iStorage.getLong("PREF_TIME_PLAYED")
            // `premiumLockStyle` 0 is the only style under which the recent-games lock applies.
            val premiumLockStyle = RemoteConfigKeys.lockPremiumStyle.second as Int
            Analytics.logEvent(
                AdsEventTracker.launchEvent(),
                hashMapOf(AnalyticsParams.ITEM_NAME to game.j()),
            )
            val isHavePurchase = PurchaseHelper.isEntitled(billingClientManager)

            // Entitled users skip the recent-games check entirely.
            if (isHavePurchase) {
                runLaunch(game, premiumLockStyle, timePlayed, startCallback)
            } else {
                val lastPlayedGame = retrogradeDb.b0().j()
                // Past the recent-games limit, a game not yet in the list needs the remove-ads flow first.
                if (premiumLockStyle == 0 && lastPlayedGame.size > (RemoteConfigKeys.limitRecentGame.second as Int) && lastPlayedGame.none { item -> item.p() == game.p() }) {
                    DsLauncher.launchRemoveAdsFlow(
                        context = context,
                        isFirstOpen = false,
                        isPurchased = true,
                        dsCondition = ScreenType.LOCK_GAME,
                        adPlacement = AdPlacement.HOME_SCREEN,
                        purchasedCallBack = {
                            // The game starts only on a purchase in the remove-ads flow.
                            runLaunch(game, premiumLockStyle, timePlayed, startCallback)
                        },
                    )
                } else {
                    runLaunch(game, premiumLockStyle, timePlayed, startCallback)
                }
            }
        }
        cleanUp(context)
    }

    /**
     * Only result codes 3 and 4 are handled; any other code does nothing.
     */
    suspend fun handleActivityResult(
        flag: Boolean,
        activity: Activity,
        resultCode: Int,
        data: Intent?
    ) {
        when (resultCode) {
            3 -> {
                // A missing intent or extra gives -1, which is not 1001, so the flag is written as
                // false and a stall from an earlier exit is cleared.
                val errorTypeFromEmulator = data?.getIntExtra("PLAY_GAME_RESULT_ERROR_TYPE", -1) ?: -1
                // 1001 is the only value treated as a watchdog stall; `launch` reads the stored
                // flag on the next start.
                val isStallFromEmulator = errorTypeFromEmulator == 1001
                try {
                    iStorage.putBoolean("pref_last_game_exit_was_watchdog_stall", isStallFromEmulator)
                } catch (_: Throwable) {
                }
                if (isStallFromEmulator) {
                    killLingeringProcess(activity.applicationContext)
                }
                // Code 3 shows the emulator's own error text as the message, with no detail.
                val message = data?.getStringExtra("PLAY_GAME_RESULT_ERROR") ?: ""
                showCrashScreen(
                    activity,
                    message,
                    null,
                    errorTypeFromEmulator
                )
            }

            4 -> {
                val errorTypeFromEmulator = data?.getIntExtra("PLAY_GAME_RESULT_ERROR_TYPE", -1) ?: -1
                val isStallFromEmulator = errorTypeFromEmulator == 1001
                try {
                    iStorage.putBoolean("pref_last_game_exit_was_watchdog_stall", isStallFromEmulator)
                } catch (_: Throwable) {
                }
                if (isStallFromEmulator) {
                    killLingeringProcess(activity.applicationContext)
                }
                // Code 4 shows a generic message and passes the emulator text as the detail
                // instead.
                val string = activity.getString(R.string.error_could_not_launch_game_no_details)
                showCrashScreen(activity, string, data?.getStringExtra("PLAY_GAME_RESULT_ERROR"), errorTypeFromEmulator)
            }

            else -> {
            }
        }
    }

    /**
     * The callback receives the lock style and play time read in `launch`; the count is logged
     * before the copy with the new `lastPlayed` is stored.
     */
    private fun runLaunch(
        game: Game,
        premiumLockStyle: Int,
        timePlayed: Long,
        startGameCallback: (Int, Long) -> Unit
    ) {
        GlobalScope.launchSafely {
            startGameCallback(premiumLockStyle, timePlayed)
            Analytics.logEvent(
                AdsEventTracker.gameCountEvent(),
                mapOf("count" to retrogradeDb.b0().j().size.toString())
            )
            // Stores a copy with `lastPlayed` set to now; the `game` object passed in is left
            // unchanged.
            retrogradeDb.b0().t(game.copy(lastPlayed = System.currentTimeMillis()))
        }
    }

    fun showCrashScreen(
        activity: Activity,
        error: String,
        data: String?,
        errorType: Int?
    ) {
        GameCrashActivity.start(
            activity,
            message = error,
            messageDetail = data,
            type = errorType
        )
    }

    /**
     * Returns true only when a process named `packageName + ":game"` is found and `killProcess`
     * does not throw; a missing service, a null list or no match returns false.
     */
    private fun killLingeringProcess(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false

        val preferredName =
            context.packageName + ":game"

        val procs = am.runningAppProcesses ?: return false

        // Only the first process with that exact name is killed.
        val target = procs.firstOrNull { it.processName == preferredName } ?: return false

        return try {
            Log.w("Robin-$GAME_LAUNCH_LOG_TAG", "Killing lingering game process: name=${target.processName}, pid=${target.pid}")
            Process.killProcess(target.pid)
            true
        } catch (t: Throwable) {
            Log.e("Robin-$GAME_LAUNCH_LOG_TAG", "Failed to kill game process pid=${target.pid}", t)
            false
        }
    }
}
