/*
 * Counts outstanding blocks under the object's monitor. tryBlock refuses once closed and otherwise
 * increments the count, while unblock decrements it and raises an error when unblocks outnumber
 * blocks.
 */
package app.filelock

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class UnblockGuard(private val closeAction: () -> Unit) {
    private val blockCount = AtomicInteger(0)
    private val closed = AtomicBoolean(false)

    fun isClosed(): Boolean {
        return closed.get()
    }

    fun tryBlock(): Boolean = synchronized(this) {
        if (isClosed()) {
            return false
        }
        blockCount.incrementAndGet()
        return true
    }

    fun unblock() = synchronized(this) {
        if (blockCount.decrementAndGet() < 0) {
            error("Unbalanced call to unblock() detected.")
        }
    }
}
