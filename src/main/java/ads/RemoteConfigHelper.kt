package ads

import co.solvaza.library.objects.MyPair
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Loads remote config into the given key/value pairs, keeping each pair's default type. */
object RemoteConfigHelper {
    /**
     * [onApplied] gets (showVip, showSub, reloadNow): the first two tell whether remote values were
     * fetched, the last whether they were just applied. [firstApplySync] applies the values at hand first.
     */
    fun fetchConfig(
        remoteConfig: FirebaseRemoteConfig,
        keys: List<Any>,
        dialogIcon: Int?,
        firstApplySync: Boolean,
        onApplied: (Boolean, Boolean, Boolean) -> Unit,
    ) {
        // Plain String keys have no default; MyPair entries carry theirs.
        val pairs = keys.filterIsInstance<MyPair>()
        remoteConfig.setDefaultsAsync(pairs.associate { it.first to it.second })
        if (firstApplySync) {
            apply(remoteConfig, pairs)
            onApplied(false, false, false)
        }
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) apply(remoteConfig, pairs)
            onApplied(task.isSuccessful, task.isSuccessful, task.isSuccessful)
        }
    }

    private fun apply(remoteConfig: FirebaseRemoteConfig, keys: List<MyPair>) {
        keys.forEach { pair ->
            val key = pair.first
            if (remoteConfig.getValue(key).source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return@forEach
            pair.second = when (pair.second) {
                is Boolean -> remoteConfig.getBoolean(key)
                is Int -> remoteConfig.getLong(key).toInt()
                is Long -> remoteConfig.getLong(key)
                is Float -> remoteConfig.getDouble(key).toFloat()
                is Double -> remoteConfig.getDouble(key)
                else -> remoteConfig.getString(key)
            }
        }
    }
}
