// Stands in for Firebase Remote Config (not served): holds the defaults set and returns them; fetching changes nothing
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private val values = HashMap<String, String>()

    @Synchronized fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults.clear()
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    /** Completes at once without a network; nothing new is activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** For tests: a value as if fetched and activated. */
    @Synchronized fun setValueForTest(key: String, value: Any) { values[key] = value.toString() }

    @Synchronized private fun raw(key: String) = values[key] ?: defaults[key]

    fun getString(key: String) = raw(key) ?: DEFAULT_VALUE_FOR_STRING
    fun getLong(key: String) = raw(key)?.toLongOrNull() ?: DEFAULT_VALUE_FOR_LONG
    fun getDouble(key: String) = raw(key)?.toDoubleOrNull() ?: DEFAULT_VALUE_FOR_DOUBLE
    fun getBoolean(key: String) = raw(key)?.lowercase() in TRUE_VALUES

    /** Where a key's value comes from: fetched, a default set, or none (static). */
    @Synchronized fun getValue(key: String) = FirebaseRemoteConfigValue(
        when (key) {
            in values -> VALUE_SOURCE_REMOTE
            in defaults -> VALUE_SOURCE_DEFAULT
            else -> VALUE_SOURCE_STATIC
        }
    )

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""
        const val DEFAULT_VALUE_FOR_LONG = 0L
        const val DEFAULT_VALUE_FOR_DOUBLE = 0.0
        const val DEFAULT_VALUE_FOR_BOOLEAN = false
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
        internal val instance by lazy { FirebaseRemoteConfig() }

        @JvmStatic fun getInstance() = instance
    }
}

class FirebaseRemoteConfigValue(val source: Int)
