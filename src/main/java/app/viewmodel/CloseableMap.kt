/*
 * Holds AutoCloseables, keyed or unkeyed, and closes them all once when clear() runs. After that,
 * any newly added closeable is closed at once, and replacing a key closes the value it displaced.
 */
package app.viewmodel

import app.util.Closeables

internal class CloseableMap {
    /**
     * Volatile because it is read outside the lock as a fast check before locking.
     */
    @Volatile
    private var mIsClosed: Boolean = false
    private val mLock: LockObject = LockObject()
    private val mKeyToCloseables: MutableMap<String, AutoCloseable?> = LinkedHashMap()

    /**
     * Closeables held without a key.
     */
    private val mCloseables: MutableSet<AutoCloseable?> = LinkedHashSet()

    /**
     * Informs the map that the parent is closed and it shouldn't add any more closeables to it.
     * Every added closeable will be immediately closed.
     */
    fun clear() {
        // A second clear() returns at once, so nothing is closed twice.
        if (mIsClosed) {
            return
        }
        mIsClosed = true
        synchronized(mLock) {
            for (value in mKeyToCloseables.values) {
                closeWithRuntimeException(value)
            }
            for (closeable in mCloseables) {
                closeWithRuntimeException(closeable)
            }
            // Only the unkeyed set is emptied; keyed entries stay in the map, so getCloseable can
            // return an already closed object after clear().
            mCloseables.clear()
        }
    }

    fun setCloseable(key: String, closeable: AutoCloseable) {
        if (mIsClosed) {
            closeWithRuntimeException(closeable)
            return
        }
        var oldCloseable: AutoCloseable?
        synchronized(mLock) {
            oldCloseable = mKeyToCloseables.put(key, closeable)
        }
        // The displaced value is closed outside the lock, so a slow close does not block other
        // callers.
        closeWithRuntimeException(oldCloseable)
    }

    fun getCloseable(key: String): AutoCloseable? {
        synchronized(mLock) { return mKeyToCloseables[key] }
    }

    companion object {
        private fun closeWithRuntimeException(closeable: AutoCloseable?) {
            if (closeable == null) return
            try {
                Closeables.close(closeable)
            } catch (e: Exception) {
                // Checked exceptions are wrapped; inside clear() the first failure stops the loop,
                // and the remaining closeables stay open.
                throw RuntimeException(e)
            }
        }
    }
}
