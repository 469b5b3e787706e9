package store

import analytics.events.RemoteConfigKeys

/**
 * Defaults of the direct store screens: the remote item config (JSON list of IAP items).
 */
object DirectStoreDefaults {
    fun getItemConfig(): String = RemoteConfigKeys.itemStoreConfig.second.toString()
}
