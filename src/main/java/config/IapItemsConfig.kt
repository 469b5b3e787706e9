package config

import analytics.events.RemoteConfigKeys
import co.solvaza.library.objects.MyPair

object IapItemsConfig {
    /** Remote config entry with the store's item list (JSON). */
    fun getItemStoreConfig(): MyPair = RemoteConfigKeys.itemStoreConfig
}
