package app.mediation

import android.content.Context
import android.os.Bundle
import app.mediation.keys.MediationKeys

/**
 * Gives the mediation adapter (named by the build's mediation key) and its extras per ad type; null
 * when the key is empty, the type has no ad key or the adapter is not in the app: AdMob alone.
 */
class MediationManager {
    private var keys: MediationKeys? = null
    private var adapter: Class<*>? = null

    fun initialize(context: Context, keys: MediationKeys, mediationKey: String) {
        if (mediationKey.isEmpty()) return
        this.keys = keys
        adapter = runCatching { Class.forName(mediationKey, false, context.classLoader) }.getOrNull()
    }

    fun bannerMediation() = extras(keys?.bannerKey)

    fun interMediation() = extras(keys?.interKey)

    fun rewardMediation() = extras(keys?.rewardKey)

    private fun extras(key: String?): Pair<Class<*>, Bundle>? {
        val cls = adapter ?: return null
        if (key.isNullOrEmpty()) return null
        return cls to Bundle().apply { putString("zone_id", key) }
    }
}
