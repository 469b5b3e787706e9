/*
 * Keeps purchase state in the app's shared preferences as returned by getPreferences: purchase and
 * remote-config flags plus a PurchaseInfo stored as JSON. Reads are synchronous, but every write
 * goes through the Any.saveValue extension. That extension launches a coroutine on the IO
 * dispatcher and applies the edit there. A read made right after a set may therefore still return
 * the old value.
 */
package ads

import analytics.PurchaseInfo
import app.common.getPreferences
import app.common.requireObject
import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PurchaseStore(
    val context: Context
) {
    companion object {
        const val DEFAULT_STRING_VALUE = ""
    }

    constructor(app: Application) : this(app.applicationContext)

    private val appPurchasedKey = "IS_APP_PURCHASED"
    private val remoteConfigLoadedKey = "IS_REMOTE_CONFIG_LOADED"
    private val paymentTimeKey = "PAYMENT_TIME"
    private val periodOfSubKey = "PERIOD_OF_SUB"
    private val purchaseDataKey = "DATA_PURCHASE"

    var purchaseInfo: PurchaseInfo
        get() {
            // A missing key yields an empty string, and any exception during parsing falls back to
            // a default PurchaseInfo.
            return try {
                Gson().fromJson<PurchaseInfo>(
                    context.getPreferences().getString(
                        purchaseDataKey,
                        DEFAULT_STRING_VALUE
                    ).orEmpty(),
                    object : TypeToken<PurchaseInfo>() {}.type
                )
            } catch (e: Throwable) {
                PurchaseInfo()
            }
        }
        set(value) {
            value.saveValue(purchaseDataKey)
        }

    var isAppPurchased: Boolean
        get() = context.getPreferences().getBoolean(appPurchasedKey, false)
        set(value) {
            value.saveValue(appPurchasedKey)
        }

    var isRemoteConfigLoaded: Boolean
        get() {
            return context.getPreferences().getBoolean(remoteConfigLoadedKey, false)
        }
        set(value) {
            value.saveValue(remoteConfigLoadedKey)
        }

    /**
     * A null value is skipped, so nothing is written.
     */
    fun saveValue(key: String, value: Any?) = value?.saveValue(key)

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, default: T): T = context.getPreferences().all[key] as? T ?: default

    fun Any.saveValue(key: String) {
        // Each call makes its own scope, so two quick writes run independently and their order is
        // not guaranteed.
        CoroutineScope(Dispatchers.IO).launch {
            with(context.getPreferences().edit()) {
                // Only Int, Long, String, Float, Boolean and Set values are put. Any other type
                // reaches apply with nothing written.
                when (this@saveValue) {
                    is Int -> putInt(key, this@saveValue)
                    is Long -> putLong(key, this@saveValue)
                    is String -> putString(key, this@saveValue)
                    is Float -> putFloat(key, this@saveValue)
                    is Boolean -> putBoolean(key, this@saveValue)
                    is Set<*> -> {
                        putStringSet(key, requireObject(this@saveValue))
                    }
                }
                // apply writes the edit asynchronously.
                apply()
            }
        }
    }
}
