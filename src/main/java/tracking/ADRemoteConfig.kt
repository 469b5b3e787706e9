package tracking

import analytics.events.RemoteConfigKeys

/** The store layout and store item remote config entries. */
object ADRemoteConfig {
    val storeConfig get() = RemoteConfigKeys.storeConfig
    val itemStoreConfig get() = RemoteConfigKeys.itemStoreConfig
}
