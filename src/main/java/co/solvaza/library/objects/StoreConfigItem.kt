package co.solvaza.library.objects

import analytics.events.RemoteConfigKeys
import androidx.annotation.Keep
import app.common.createGson
import app.common.logException
import com.google.gson.reflect.TypeToken

/**
 * One entry of the store config: the SKU ids a store screen lists, by screen type.
 */
@Keep
data class StoreConfigItem(
    val name: String = "",
    val trackingName: String = "",
    val items: List<String> = listOf(),
    val type: String = "",
    val enabled: Boolean = true,
    val promoted: String? = null
) {
    companion object {
        private const val TYPE_DIRECT = "direct"
        private const val TYPE_STORE = "store"

        fun defaultType(): String = TYPE_DIRECT

        fun secondaryType(): String = TYPE_STORE

        private fun storeConfig(): String = RemoteConfigKeys.storeConfig.second.toString()

        fun parseList(json: String): List<StoreConfigItem> {
            return try {
                createGson().fromJson<List<StoreConfigItem>>(json, object : TypeToken<List<StoreConfigItem>>() {}.type)!!
            } catch (e: Exception) {
                logException(e)
                listOf()
            }
        }

        /**
         * The first enabled entry of the given type; a screen whose type the config lacks gets the
         * default (direct) entry, else null.
         */
        fun typeFor(json: String, type: String): StoreConfigItem? = parseList(json).filter { it.enabled }
            .let { all -> all.firstOrNull { it.type == type } ?: all.firstOrNull { it.type == TYPE_DIRECT } }

        fun defaultFor(json: String): StoreConfigItem? = typeFor(json, TYPE_DIRECT)

        fun secondaryFor(json: String): StoreConfigItem? = typeFor(json, TYPE_STORE)

        fun parse(json: String): StoreConfigItem? = defaultFor(json)

        fun fromJson(json: String): StoreConfigItem? = defaultFor(json)

        fun a(json: String): StoreConfigItem? = defaultFor(json)

        /**
         * The remote store config entry named key.
         */
        fun fromKey(key: String): StoreConfigItem? = parseList(storeConfig()).firstOrNull { it.name == key }

        val defaultStoreConfigId: String
            get() = defaultFor(storeConfig())?.name ?: ""

        fun defaultSkuId(): String = defaultFor(storeConfig())?.items?.firstOrNull() ?: ""
    }
}
