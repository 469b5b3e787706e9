/*
 * Guards work on a path in two layers. The first is a ReentrantLock shared by every manager for
 * the same path in this process; the second, when useFlock is set, is a file lock. withLock takes
 * both, runs the block, and releases the file lock in finally.
 */
package app.filelock

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class FileLockManager(fullPath: String, useFlock: Boolean) {
    private val lock = lockFor(fullPath)
    private val fileLock: FileLock? = if (useFlock) newFileLock(fullPath) else null

    companion object {
        /**
         * Entries are never removed, so each distinct path keeps its lock for the life of the
         * process.
         */
        private val locks: MutableMap<String, ReentrantLock> = mutableMapOf()

        private fun lockFor(fullPath: String): ReentrantLock = synchronized(this) { locks.getOrPut(fullPath) { ReentrantLock() } }
        private fun newFileLock(filename: String) = FileLock(filename)
    }

    fun <T> withLock(onLocked: () -> T, onLockError: (Throwable) -> Nothing): T =
        lock.withLock {
            try {
                fileLock?.acquire()
            } catch (e: Throwable) {
                // onLockError returns Nothing and so must throw; onLocked never runs without the
                // file lock.
                onLockError(e)
            }
            try {
                onLocked()
            } finally {
                fileLock?.release()
            }
        }
}
