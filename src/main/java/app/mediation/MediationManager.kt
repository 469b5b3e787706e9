package app.mediation

import android.content.Context
import android.os.Bundle
import app.mediation.keys.MediationKeys

/**
 * Gives the mediation adapter and its extras per ad type; null when mediation is off, the type has
 * no key or the adapter is not in the app, so the request goes to AdMob alone.
 */
class MediationManager {
    private var keys: MediationKeys? = null
    private var adapter: Class<*>? = null

    fun initialize(context: Context, keys: MediationKeys, enabled: Boolean) {
        if (!enabled) return
        this.keys = keys
        adapter = runCatching {
            Class.forName(ADAPTER, false, context.classLoader)
        }.getOrNull()
    }

    fun bannerMediation() = extras(keys?.bannerKey)

    fun interMediation() = extras(keys?.interKey)

    fun rewardMediation() = extras(keys?.rewardKey)

    private fun extras(key: String?): Pair<Class<*>, Bundle>? {
        val cls = adapter ?: return null
        if (key.isNullOrEmpty()) return null
        return cls to Bundle().apply { putString("zone_id", key) }
    }

    private companion object {
        const val ADAPTER = "com.google.ads.mediation.applovin.AppLovinMediationAdapter"
    }
}
