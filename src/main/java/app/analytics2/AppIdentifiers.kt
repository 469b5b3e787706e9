package app.analytics2

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID

/** Identifiers of this device and install, for support and tracking. */
object AppIdentifiers {
    val instance: AppIdentifiers get() = this

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /** A random id made once per install. */
    fun getUserId(context: Context): String? {
        val prefs = context.getSharedPreferences("app_identifiers", Context.MODE_PRIVATE)
        return prefs.getString("user_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("user_id", it).apply()
        }
    }

    /** Emits the device id once, read off the main thread. */
    fun observeEvents(context: Context): Observable<String> =
        Observable.fromCallable { getDeviceId(context).orEmpty() }.subscribeOn(Schedulers.io())
}
