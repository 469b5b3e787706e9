/*
 * Describes purchasable items parsed from a JSON array with Gson. Each item has a display format
 * whose "%@" placeholder takes a price.
 */
package co.solvaza.library.objects

import androidx.annotation.Keep
import app.common.createGson
import app.common.logException
import com.google.gson.reflect.TypeToken
import java.util.Locale

@Keep
data class IAPItem(
    val item: String,
    val title: String,
    val format: String,
    val isPromoted: Boolean,
    val type: String?,
    private var isLifetime: Boolean? = false,
    var promotedStoreConfig: Boolean? = null
) {
    fun isLifetime(): Boolean {
        // A null flag counts as false, and the name match ignores case, e.g. "pro_Lifetime"
        // qualifies.
        return isLifetime == true || item.lowercase(Locale.ROOT).contains("lifetime")
    }

    fun parseFormat(price: String): String {
        // Every "%@" is replaced, e.g. "Buy for %@" with "$2" gives "Buy for $2".
        return format.replace("%@", price)
    }

    companion object {
        fun a(json: String) = parseItems(json)

        fun parseItems(json: String): List<IAPItem> {
            return try {
                // If Gson returns null, !! throws, so the catch logs it and yields an empty list.
                createGson().fromJson<List<IAPItem>>(json, object : TypeToken<List<IAPItem>>() {}.type)!!
            } catch (e: Exception) {
                e.logException()
                return listOf()
            }
        }
    }
}
