package app.coroutines

import timber.log.Timber
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Launches the block and logs any Throwable it throws instead of propagating it.
inline fun CoroutineScope.launchSafely(
    context: CoroutineContext = EmptyCoroutineContext,
    crossinline block: suspend CoroutineScope.() -> Unit
) {
    // Catching inside the launched body means a failure of block never reaches the scope's
    // exception handler or cancels its siblings.
    launch(context) {
        try {
            block()
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }
}
