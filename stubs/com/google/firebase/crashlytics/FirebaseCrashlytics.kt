// Stands in for Firebase Crashlytics (not served): writes what it gets to the log and keeps the last entries in memory
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    /** The last log lines and recorded exceptions, newest last. */
    val logs = ArrayDeque<String>()
    val exceptions = ArrayDeque<Throwable>()
    val customKeys = LinkedHashMap<String, String>()
    var userId: String? = null
        private set

    @Synchronized fun log(message: String) {
        Log.d(TAG, message)
        keep(logs, message)
    }

    @Synchronized fun recordException(throwable: Throwable) {
        Log.e(TAG, "recordException", throwable)
        keep(exceptions, throwable)
    }

    fun setUserId(id: String) {
        Log.d(TAG, "setUserId $id")
        userId = id
    }

    @Synchronized fun setCustomKey(key: String, value: String) {
        Log.d(TAG, "setCustomKey $key=$value")
        customKeys[key] = value
    }

    private fun <T> keep(list: ArrayDeque<T>, item: T) {
        if (list.size == MAX_ENTRIES) list.removeFirst()
        list.addLast(item)
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private const val MAX_ENTRIES = 100
        private val shared by lazy { FirebaseCrashlytics() }

        @JvmStatic fun getInstance() = shared
    }
}
