/*
 * Exposes one String SharedPreferences entry as LiveData through the base class's read hook.
 */
package app.billing.support

import android.content.SharedPreferences

/**
 * StringPreference = đọc giá trị chữ (String) từ SharedPreferences.
 */
class StringPreference(sharedPrefs: SharedPreferences, key: String, defValue: String) :
    SharedPreferenceLiveData<String>(sharedPrefs, key, defValue) {
    override fun readValue(key: String?, defaultValue: Any?): String {
        return this.getString2(key!!, defaultValue as String)
    }

    fun getString2(key: String, defValue: String): String {
        val str = sharedPrefs.getString(key, defValue)
        // A null result from getString becomes an empty string, so observers never receive null.
        return str ?: ""
    }
}
