/*
 * Holds a shared reload job and logs debug lines under the CUSTOM_LOG tag.
 */
package app.common

import android.util.Log
import kotlinx.coroutines.Job

var reloadJob: Job? = null

fun logMessage(message: String) {
    Log.d("CUSTOM_LOG", message)
}
