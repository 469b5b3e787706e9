/*
 * Holds force-update settings parsed from JSON with Gson. parseModel returns null instead of
 * throwing when the input is malformed.
 */
package co.solvaza.library.objects

import androidx.annotation.Keep
import app.common.createGson
import java.util.Locale

@Keep
data class ForceUpdateModel(
    var isForceUpdate: Boolean = false,
    var isRequire: Boolean = false,
    var type: String = "TO".lowercase(Locale.ROOT),
    var version: Int = 1,
    var endVersion: Int = 1,
    var url: String = "https://play.google.com",
    var usePriority: Boolean = false
) {
    companion object {
        fun parseModel(json: String): ForceUpdateModel? {
            return try {
                // Any exception maps to null without logging, unlike IAPItem.parseItems.
                createGson().fromJson(json, ForceUpdateModel::class.java)
            } catch (ex: Exception) {
                null
            }
        }
    }
}
