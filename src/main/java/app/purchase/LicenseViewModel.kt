/*
 * Derives a license state from a cached purchase record and publishes it through a state flow. A
 * refresh reads the stored product string, parses it as JSON, and requires a subscription product
 * id. When the device is offline, it then asks the verifier whether the stored lease expiry and
 * boot count still hold.
 */
package app.purchase

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.billing.support.PurchaseVerifier
import logging.Logger
import app.network.ConnectivityChecker
import config.ConfigRepository
import app.storage.OfflinePurchaseRecord
import app.viewmodel2.BaseViewModel
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LicenseViewModel(private val iStorage: ConfigRepository) : BaseViewModel() {

    /**
     * Null means no refresh has completed yet; refreshes run on the default dispatcher, so the
     * value is set off the main thread.
     */
    private val mutableState = MutableStateFlow<LicenseState?>(null)
    val state: StateFlow<LicenseState?> = mutableState.asStateFlow()

    fun refreshPurchase(context: Context) {
        viewModelScope.launch(Dispatchers.Default) {
            val raw = readPurchasedProduct()
            // An empty string is the storage default, so it means no purchase was cached.
            if (raw.isEmpty()) {
                mutableState.value = LicenseState.NotLicensed
                return@launch
            }
            val parsed = parsePurchase(raw)
            if (parsed == null || !PurchaseVerifier.isSubscriptionProduct(parsed.productId)) {
                mutableState.value = LicenseState.NotLicensed
                return@launch
            }
            if (!ConnectivityChecker.isOnline(context)) {
                mutableState.value = if (checkOfflineLease(context)) LicenseState.OfflineLicensed else LicenseState.OfflineExpired
            } else {
                mutableState.value = LicenseState.NotLicensed
            }
        }
    }

    private fun readPurchasedProduct(): String = iStorage.getString("PREF_PRODUCT_PURCHASED", "")

    private fun checkOfflineLease(context: Context): Boolean {
        val leaseUntil = iStorage.getLong("PREF_OFFLINE_LEASE_UNTIL_ELAPSED", 0L)
        // The defaults 0 and -1 are passed through when no lease was stored, and the verifier
        // judges them.
        val leaseBootCount = iStorage.getInt("PREF_OFFLINE_LEASE_BOOT_COUNT", -1)
        return PurchaseVerifier.isOfflineLeaseValid(
            context,
            leaseUntil,
            leaseBootCount,
        )
    }

    private fun parsePurchase(raw: String): OfflinePurchaseRecord? =
        try {
            Gson().fromJson(raw, OfflinePurchaseRecord::class.java)
        } catch (e: Exception) {
            // The caller treats the resulting null as NotLicensed.
            Logger.e(e, "Quinn - invalid cached purchase json")
            null
        }

}
