package config

import android.content.Context
import android.content.SharedPreferences

class ConfigRepository(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun sharedPreferences() = sharedPreferences

    fun getString(key: String, defaultValue: String = ""): String =
        sharedPreferences.getString(key, defaultValue) ?: defaultValue

    fun getBoolean(key: String, defaultValue: Boolean = false) = sharedPreferences.getBoolean(key, defaultValue)

    fun getInt(key: String, defaultValue: Int = 0) = sharedPreferences.getInt(key, defaultValue)

    fun getLong(key: String, defaultValue: Long = 0L) = sharedPreferences.getLong(key, defaultValue)

    fun putString(key: String, value: String) = sharedPreferences.edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()

    fun putLong(key: String, value: Long) = sharedPreferences.edit().putLong(key, value).apply()

    fun put(key: String, value: Boolean) = putBoolean(key, value)

    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)
}
