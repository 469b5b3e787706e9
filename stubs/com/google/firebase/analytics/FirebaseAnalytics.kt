// Stands in for Firebase Analytics (not served): writes what it gets to the log and keeps the last events in memory
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics private constructor() {
    /** The last logged events (name, parameters), newest last; readable while another thread logs. */
    val events = CopyOnWriteArrayList<Pair<String, Bundle?>>()
    val userProperties = LinkedHashMap<String, String?>()
    var userId: String? = null
        private set

    @Synchronized fun logEvent(name: String, params: Bundle?) {
        Log.d(TAG, "logEvent $name $params")
        if (events.size == MAX_EVENTS) events.removeAt(0)
        events.add(name to params)
    }

    @Synchronized fun setUserProperty(name: String, value: String?) {
        Log.d(TAG, "setUserProperty $name=$value")
        userProperties[name] = value
    }

    fun setUserId(id: String?) {
        Log.d(TAG, "setUserId $id")
        userId = id
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) = Log.d(TAG, "setAnalyticsCollectionEnabled $enabled")
    fun setSessionTimeoutDuration(millis: Long) = Log.d(TAG, "setSessionTimeoutDuration $millis")

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private const val MAX_EVENTS = 100
        internal val instance by lazy { FirebaseAnalytics() }

        @JvmStatic fun getInstance(context: Context) = instance
    }
}
