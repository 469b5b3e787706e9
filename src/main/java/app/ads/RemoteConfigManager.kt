package app.ads

import android.app.Application
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Holds the remote config client with the app's default values set. */
class RemoteConfigManager(app: Application, defaults: Map<String, String>) {
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    init {
        remoteConfig.setDefaultsAsync(defaults)
    }

    fun getString(key: String): String = remoteConfig.getString(key)
}
