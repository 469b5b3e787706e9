/*
 * Suspends for a delay that doubles with each attempt, then runs the given action. The attempt
 * count is kept in a shared AtomicInteger.
 */
package ads

import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow
import kotlinx.coroutines.delay

suspend fun retryDelayCoroutine(
    manager: AdsManager,
    attempts: AtomicInteger,
    onDelayed: () -> Unit
) {
    // Exponential backoff: 2^attempt times the base delay
    val delayTime = (2f.pow(attempts.getAndIncrement()) * manager.retryBaseDelay).toLong()
    // Example: a base of 1000 and a counter of 3 give an 8000 ms delay. The counter is left at 4
    // for the next call.
    delay(delayTime)
    onDelayed()
}
