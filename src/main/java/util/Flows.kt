/*
 * Forwards to the coroutines combine, which emits once both flows have emitted.
 */
package util

import kotlinx.coroutines.flow.Flow

object Flows {
    fun <A, B, R> combine(first: Flow<A>, second: Flow<B>, transform: suspend (A, B) -> R): Flow<R> =
        kotlinx.coroutines.flow.combine(first, second, transform)
}
