/*
 * A stored purchase record that turns itself into JSON with Gson.
 */
package app.storage

import com.google.gson.Gson

data class OfflinePurchaseRecord(val productId: String, val orderId: String?, val active: Boolean) {
    fun toJson(): String = Gson().toJson(this)
}
