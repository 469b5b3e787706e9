/*
 * Turns one SharedPreferences key into LiveData. Subclasses supply readValue, which is used both
 * for the initial read and for every later change.
 */
package app.billing.support

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/**
 * SharedPreferenceLiveData = giá trị lưu trên thiết bị, khi thay đổi thì app cũng cập nhật UI ngay.
 */
abstract class SharedPreferenceLiveData<T>(
    val sharedPrefs: SharedPreferences,
    protected val key: String,
    protected val defaultValue: T
) : LiveData<T>() {
    /**
     * The listener is held in a field so the same instance can be unregistered later.
     */
    private val listener =
        SharedPreferences.OnSharedPreferenceChangeListener { preferences, s ->
            onPrefsChanged(
                this,
                preferences,
                s
            )
        }

    override fun onActive() {
        super.onActive()
        // Reads the stored value again on every activation, so observers see edits made while the
        // LiveData was inactive. If the default is null, the value becomes null without reading.
        setValue(if (defaultValue != null) readValue(key, defaultValue) else null)
        sharedPrefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        // Unregistering here keeps the preferences from calling back when no observer is active.
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(listener)
        super.onInactive()
    }

    abstract fun readValue(key: String?, defaultValue: Any?): T

    companion object {
        private fun <T> onPrefsChanged(
            liveData: SharedPreferenceLiveData<T>,
            preferences: SharedPreferences?,
            s: String?
        ) {
            // The preferences object reports changes to every key, so only changes to this key
            // trigger a read. setValue must run on the main thread.
            if (s == liveData.key) {
                val newValue = liveData.readValue(s, liveData.defaultValue)
                liveData.setValue(newValue)
            }
        }
    }
}
