/*
 * Closes a non-null AutoCloseable; null is skipped, and exceptions from close propagate.
 */
package app.util

object Closeables {
    fun close(closeable: AutoCloseable?) {
        closeable?.close()
    }
}
