// Replacement for the emulator library's access to the app's settings store.
package com.swordfish.lemuroid.lib.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceDataStore

object SharedPreferencesHelper {
    // The app's own store (ConfigRepository's), which the settings screens and the works read.
    fun getSharedPreferences(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun preferences(context: Context): PreferenceDataStore = SharedPreferencesDataStore(getSharedPreferences(context))

    fun c(context: Context): PreferenceDataStore = preferences(context)

    private class SharedPreferencesDataStore(private val prefs: SharedPreferences) : PreferenceDataStore() {
        override fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

        override fun putStringSet(key: String, values: Set<String>?) = prefs.edit().putStringSet(key, values).apply()

        override fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

        override fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

        override fun putFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()

        override fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

        override fun getString(key: String, defValue: String?) = prefs.getString(key, defValue)

        override fun getStringSet(key: String, defValues: Set<String>?) = prefs.getStringSet(key, defValues)

        override fun getInt(key: String, defValue: Int) = prefs.getInt(key, defValue)

        override fun getLong(key: String, defValue: Long) = prefs.getLong(key, defValue)

        override fun getFloat(key: String, defValue: Float) = prefs.getFloat(key, defValue)

        override fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)
    }
}
