package app.service

import android.content.Context
import app.base.BaseApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The running data reload, if any.
 */
var reloadJob: Job? = null

/**
 * Reloads the remote config (which reapplies the store config) and restarts billing; emits once
 * whether the config was reloaded, then completes.
 */
fun reloadDataFlow(app: BaseApplication): Flow<Boolean> = callbackFlow {
    app.reloadRemoteConfig { reloaded ->
        app.restartBillingManager()
        trySend(reloaded)
        close()
    }
    awaitClose()
}

fun Context.cancelNotification() = app.common.cancelNotification(this)
