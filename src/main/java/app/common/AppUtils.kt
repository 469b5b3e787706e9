/*
 * Wraps ConnectivityChecker.isOnline twice, once as a member and once as a top-level function. It
 * also holds a shared job slot for the billing reconnect.
 */
package app.common

import android.content.Context
import app.network.ConnectivityChecker
import kotlinx.coroutines.Job

object AppUtils {
    // The pending billing reconnect, cancelled once purchases arrive.
    var retryJob: Job? = null

    fun isNetworkReady(context: Context): Boolean = ConnectivityChecker.isOnline(context)
}

fun ensureNetworkReady(context: Context): Boolean = ConnectivityChecker.isOnline(context)

@Suppress("UNCHECKED_CAST")
fun <T> Any.castOrNull(): T? = this as? T
