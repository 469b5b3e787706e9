package ads

import co.solvaza.library.objects.MyPair
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Loads remote config into the given key/value pairs, keeping each pair's default type. */
object RemoteConfigHelper {
    /**
     * [onApplied] gets (showVip, showSub, reloadNow): the first two tell whether remote values are
     * available, the last whether fresh values were just applied.
     */
    fun fetchConfig(
        remoteConfig: FirebaseRemoteConfig,
        keys: List<MyPair>,
        dialogIcon: Int?,
        firstApplySync: Boolean,
        onApplied: (Boolean, Boolean, Boolean) -> Unit,
    ) {
        remoteConfig.setDefaultsAsync(keys.associate { it.first to it.second })
        if (firstApplySync) {
            val cached = keys.any { remoteConfig.getValue(it.first).source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE }
            apply(remoteConfig, keys)
            onApplied(cached, cached, false)
        }
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) apply(remoteConfig, keys)
            onApplied(task.isSuccessful, task.isSuccessful, task.isSuccessful)
        }
    }

    private fun apply(remoteConfig: FirebaseRemoteConfig, keys: List<MyPair>) {
        keys.forEach { pair ->
            val value = remoteConfig.getValue(pair.first)
            if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return@forEach
            runCatching {
                pair.second = when (pair.second) {
                    is Boolean -> value.asBoolean()
                    is Int -> value.asLong().toInt()
                    is Long -> value.asLong()
                    is Float -> value.asDouble().toFloat()
                    is Double -> value.asDouble()
                    else -> value.asString()
                }
            }
        }
    }
}
