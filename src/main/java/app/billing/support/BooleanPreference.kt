/*
 * Exposes one boolean SharedPreferences entry as LiveData. The base class calls the read step here
 * when it first becomes active and again each time its key changes.
 */
package app.billing.support

import android.content.SharedPreferences

/**
 * BooleanPreference = đọc giá trị true/false (dạng bật/tắt). từ SharedPreferences.
 */
class BooleanPreference(sharedPrefs: SharedPreferences, key: String, defaultValue: Boolean) :
    SharedPreferenceLiveData<Boolean>(sharedPrefs, key, defaultValue) {
    override fun readValue(key: String?, defaultValue: Any?): Boolean {
        // The base class always passes its own non-null key and Boolean default, so the !! and the
        // cast hold for those calls.
        return this.getBoolean2(key!!, defaultValue as Boolean)
    }

    fun getBoolean2(key: String, defValue: Boolean): Boolean {
        return sharedPrefs.getBoolean(key, defValue)
    }
}
