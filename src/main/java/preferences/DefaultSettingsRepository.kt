/*
 * Typed get and put wrappers over the app's package-named SharedPreferences file.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences

class DefaultSettingsRepository(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /**
     * A stored null still yields defaultValue.
     */
    fun getString(key: String, defaultValue: String = ""): String = preferences.getString(key, defaultValue) ?: defaultValue

    fun getLong(key: String, defaultValue: Long = 0L) = preferences.getLong(key, defaultValue)

    fun getInt(key: String, defaultValue: Int = 0) = preferences.getInt(key, defaultValue)

    /**
     * apply writes to disk asynchronously, but reads made right after already see the new value in
     * memory.
     */
    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
}
