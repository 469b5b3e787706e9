package utils

import timber.log.Timber

/**
 * Debug logging through Timber: todo and toD at debug level, toE at error level.
 */
object TimberUtils {
    fun todo(message: String) {
        Timber.d(message)
    }

    fun toD(message: String) {
        Timber.d(message)
    }

    fun toE(message: String) {
        Timber.e(message)
    }
}
