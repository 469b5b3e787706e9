package config

import analytics.events.RemoteConfigKeys

object IapItemsConfig {
    // The remote entry of the store's IAP items: (key, JSON list).
    fun getItemStoreConfig() = RemoteConfigKeys.itemStoreConfig
}
