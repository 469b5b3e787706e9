/*
 * Unwraps chained CancellationExceptions to the first cause of another type; a null cause or a
 * cancellation that is its own cause returns the receiver.
 */
package app.util

import java.util.concurrent.CancellationException

fun Throwable.rootCause(): Throwable {
    var current: Throwable? = this
    while (current is CancellationException) {
        val cause = current.cause
        if (current == cause) return this
        current = cause
    }
    return current ?: this
}
