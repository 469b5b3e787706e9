package app.gamelist

import android.app.Application
import android.os.Bundle
import android.app.Activity
import app.launch.GameHostActivity
import app.retro.CoreSelectionRepository
import app.shortcut.ShortcutSupport
import ads.AdsManager
import ads.PurchaseManager
import app.billing.support.PurchaseHelper
import ads.banner.AdsConfigManager
import com.game.boy.mobile.feature.dialog.EditNameDialog
import com.google.android.gms.ads.rewarded.RewardItem
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.library.db.entity.Game
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.common.showToast

/**
 * GameActions handles user actions on games.
 *
 * @property application The Android application instance.
 * @property retrogradeDb The application's database instance.
 * @property gameLauncher Launches games.
 * @property shortcutsGenerator The support for generating shortcuts.
 * @property host The host GameHostActivity, can be null.
 * @property billingClientManager The billing manager for in-app purchases.
 * @property adsManager The ads manager for displaying advertisements.
 */
class GameActions internal constructor(
    application: Application,
    private val retrogradeDb: RetrogradeDatabase,
    private val gameLauncher: CoreSelectionRepository,
    private val shortcutsGenerator: ShortcutSupport,
    private var host: GameHostActivity? = null,
    private val billingClientManager: PurchaseManager,
    private val adsManager: AdsManager
) {
    init {
        // Register activity lifecycle callbacks to manage the host reference.
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityDestroyed(activity: Activity) {
                if (activity === host) {
                    host = null
                }
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            // host becomes the most recently resumed GameHostActivity, and is cleared when that
            // activity is destroyed.
            override fun onActivityResumed(activity: Activity) {
                if (activity is GameHostActivity) {
                    host = activity
                }
            }
        })
    }

    /**
     * Renames a game asynchronously.
     */
    private fun renameGameAsync(game: Game, newName: String) {
        // A new scope is created for each call, so the write is not tied to any screen's lifetime.
        // copy changes only the title and keeps every other field.
        CoroutineScope(Dispatchers.IO).launch {
            retrogradeDb.b0().t(game.copy(title = newName))
        }
    }

    /**
     * Handles the reward earned event.
     */
    private fun onRewardEarned(reward: RewardItem, isAdClicked: Boolean) {
        Logger.log("Alex - onRewardEarned reward=$reward completed=$isAdClicked")
    }

    /**
     * Handles ads reward closed event.
     */
    private fun onAdsRewardClosed(game: Game, isResume: Boolean) {
        Logger.log("Alex - onAdsRewardClosed")
        // Closing the ad always launches the game, whether or not a reward was earned.
        // onRewardEarned only logs.
        launchGame(game, isResume)
    }

    /**
     * Handles ads reward loaded event.
     */
    private fun onRewardAdsLoaded(game: Game, isResume: Boolean, isLoaded: Boolean) {
        Logger.log("Alex - onRewardAdsLoaded ${isLoaded}")
        // If no reward ad loaded, the game launches at once. If one did load, launching waits for
        // onAdsRewardClosed.
        if (!isLoaded) {
            launchGame(game, isResume)
        }
    }

    /**
     * Display a dialog to edit the game's name.
     */
    fun onEditName(game: Game) {
        // A blocked host gets a toast instead of the dialog. With no host or no host activity,
        // nothing is shown.
        if (host?.isActionBlocked() == true) {
            host?.hostActivity()?.showToast(2132083228)
        } else {
            val dialog = EditNameDialog().apply {
                setGame(game)
                setOnSave { newValue -> renameGameAsync(game, newValue) }
            }
            host?.hostActivity()?.apply {
                val fragmentManager = supportFragmentManager
                if (fragmentManager.findFragmentByTag(
                        EditNameDialog::class.java.simpleName
                    ) == null && !fragmentManager.isStateSaved && !dialog.isAdded
                ) {
                    // showNow adds the dialog synchronously under its class-name tag.
                    dialog.showNow(
                        fragmentManager,
                        EditNameDialog::class.java.simpleName
                    )
                    fragmentManager.beginTransaction().commitNow()
                }
            }

        }
    }

    /**
     * Sets the favorite status of a game asynchronously.
     */
    fun setGameFlag(game: Game, isFavorite: Boolean) = CoroutineScope(Dispatchers.IO).launch {
        // copy changes only isFavorite and keeps every other field of the passed game.
        retrogradeDb.b0().t(
            game.copy(isFavorite = isFavorite)
        )
    }

    /**
     * Resume a game, unless the host blocks the action.
     */
    fun onResumeGame(game: Game) {
        // With no host, this does nothing: no toast and no launch.
        host?.let {
            if (it.isActionBlocked()) {
                host?.hostActivity()?.showToast(2132083228)
            } else {
                launchWithRewardAd(game, true)
            }
        }
    }

    /**
     * Start a game, unless the host blocks the action.
     */
    fun onStartGame(game: Game) {
        host?.let {
            if (it.isActionBlocked()) {
                host?.hostActivity()?.showToast(2132083228)
            } else {
                launchWithRewardAd(game, false)
            }
        }
    }

    /**
     * Play a game, unless the host blocks the action.
     */
    fun onPlayGame(game: Game) {
        host?.let {
            if (it.isActionBlocked()) {
                host?.hostActivity()?.showToast(2132083228)
            } else {
                launchWithRewardAd(game, true)
            }
        }
    }

    /**
     * Launch a game, optionally resuming it.
     */
    fun launchGame(game: Game, isResume: Boolean) {
        // Does nothing when there is no host or no host activity. isLeanback is always false from
        // this path.
        host?.hostActivity()?.let {
            gameLauncher.launchGame(it, game, isResume, isLeanback = false)
        }
    }

    /**
     * Remove a game asynchronously from the database.
     */
    fun deleteGame(game: Game)= CoroutineScope(Dispatchers.IO).launch {
        retrogradeDb.b0().remove(game.l())
    }

    /**
     * Check if the app supports shortcuts.
     */
    fun isShortcutSupported() = shortcutsGenerator.isPinShortcutSupported

    /**
     * Launches a game with a reward ad based on certain conditions.
     */
    fun launchWithRewardAd(game: Game, isResume: Boolean) {
        val activity = host?.hostActivity()
        activity?.let {
            // The reward ad is shown only when the user is neither subscribed nor entitled and the
            // ads config enables ads on play. Otherwise the game launches directly.
            if (!billingClientManager.isSubscribed() && !PurchaseHelper.isEntitled(billingClientManager) && AdsConfigManager.isEnableAdsWhenPlayGame()) {
                adsManager.showRewardAd(
                    it,
                    "Reward ads",
                    emptyMap(),
                    onAdRewardEarned = { reward, isCompleted ->
                        onRewardEarned(reward, isCompleted)
                    },
                    onAdsClosed = {
                        onAdsRewardClosed(game, isResume)
                    },
                    onRewardAdsLoaded = { isLoaded ->
                        onRewardAdsLoaded(game, isResume, isLoaded)
                    },
                )
            } else {
                launchGame(game, isResume)
            }
        }
    }
}
