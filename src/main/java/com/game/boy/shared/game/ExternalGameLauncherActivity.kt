/*
 * Launches a game whose numeric id is the last path segment of the incoming intent's data URI. On
 * first creation, a coroutine waits until PendingOperationsMonitor reports no operation in
 * progress, loads the game from the database, waits the launch delay and starts it through
 * CoreSelectionRepository. Any throwable shows an error dialog that finishes the activity.
 * loadingState drives the progress view and is collected only while the activity is resumed. A
 * result with request code 1001 is passed to GameLaunchHandler, and the activity finishes
 * afterwards.
 */
package com.game.boy.shared.game

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.game.boy.R
import com.swordfish.lemuroid.lib.core.CoresSelection
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import coroutines.launchOnState
import app.coroutines.launchSafely
import dialogs.DialogHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import app.launch.GameLaunchHandler
import org.koin.android.ext.android.inject
import app.retro.CoreSelectionRepository
import utils.Timings
import work.PendingOperationsMonitor

class ExternalGameLauncherActivity : BaseActivity() {
    private val database: RetrogradeDatabase by inject()
    private val gameLauncher: GameLaunchHandler by inject()
    private val coresSelection: CoresSelection by inject()
    private val gameStarter: CoreSelectionRepository by inject()
    private val loadingState = MutableStateFlow(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)
        // Skipped when state is restored, so a recreated activity does not start the game a second
        // time.
        if (savedInstanceState == null) {
            // For a path ending in "/42" this gives 42. With no data URI, gameId is null and the
            // coroutine only toggles loadingState.
            val gameId = intent.data?.let { uri ->
                uri.pathSegments?.let { it[it.size - 1].toInt() }
            }
            lifecycleScope.launch {
                loadingState.value = true
                try {
                    gameId?.let { loadAndLaunchGame(it) }
                } catch (e: Throwable) {
                    showErrorDialog()
                }
                // Runs after either success or the error dialog, so the progress view is hidden in
                // both cases.
                loadingState.value = false
            }
            launchOnState(Lifecycle.State.RESUMED) { observeLoadingState(loadingState) }
        }
    }

    private suspend fun loadAndLaunchGame(gameId: Int) {
        observeCoreStore()
        val lemuroidGame = database.b0().r(gameId)
        delay(Timings.launchDelay(this))
        gameStarter.launchGame(
            this,
            lemuroidGame,
            leanback = true,
            playIntro = false
        )
    }

    // Suspends until no pending operation is reported as running.
    private suspend fun observeCoreStore() {
        // first() suspends until the first false value. If nothing is in progress when the flow
        // starts, it returns right away.
        createCoreStore()
            .asFlow()
            .filter { !it }
            .first()
    }

    private fun createCoreStore(): LiveData<Boolean> =
        PendingOperationsMonitor(applicationContext).anyOperationInProgress()

    private suspend fun observeLoadingState(loadingSubject: MutableStateFlow<Boolean>) {
        // A value is applied only after it holds for loadingDelay. A quick true-to-false change
        // therefore never shows the spinner.
        loadingSubject.debounce(Timings.loadingDelay(this)).collect {
            findViewById<View>(R.id.progress).isVisible = it
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            data?.extras?.getBoolean("PLAY_GAME_RESULT_LEANBACK")
            // GlobalScope is not tied to this activity, so the coroutine keeps running even if the
            // activity is destroyed. finish runs only after handleActivityResult returns.
            GlobalScope.launchSafely {
                gameLauncher.handleActivityResult(false, this@ExternalGameLauncherActivity, resultCode, data)
                finish()
            }
        }
    }

    private fun showErrorDialog() =
        DialogHelper.showError(this, 2132083232, 2132083839) {
            finish()
        }
}
