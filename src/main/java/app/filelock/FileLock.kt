/*
 * Holds an exclusive lock on a sibling file with a .lck suffix through a FileChannel. acquire
 * opens and locks the file, and release closes the channel, which drops the lock.
 */
package app.filelock

import java.io.File
import java.io.FileOutputStream
import java.nio.channels.FileChannel

internal class FileLock(filename: String) {
    private val path: String = "$filename.lck"
    private var channel: FileChannel? = null

    fun acquire() {
        // Acquire does nothing while a channel is already held.
        if (this.channel == null) {
            try {
                File(path).parentFile?.mkdirs() // Make sure the parent directory is exists
                val channel = FileOutputStream(File(path)).channel
                // Stored before locking so the catch block can close it if lock() throws.
                this.channel = channel
                channel?.lock() // May throw an exception if the lock couldn't be held
            } catch (e: Throwable) {
                this.channel?.close()
                this.channel = null
                throw IllegalStateException("Unable to lock file: '$path'.", e)
            }
        }
    }

    fun release() {
        val ch = this.channel
        if (ch != null) {
            try {
                ch.close()
            } finally {
                channel = null
            }
        }
    }
}
