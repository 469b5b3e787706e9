/*
 * Decides which product IDs count as subscription-style entitlements and keeps a time-limited
 * offline lease for one owned purchase. storeOfflineLease writes a JSON record, a deadline on the
 * elapsed-realtime clock and the boot count into settings. isOfflineLeaseValid later checks that
 * deadline and boot count. parseCachedPurchase reads the record back and drops it unless its
 * product still qualifies.
 */
package app.billing.support

import ads.PurchaseManager
import android.content.Context
import android.os.SystemClock
import android.provider.Settings
import app.common.toJson
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import preferences.DefaultSettingsRepository
import app.storage.OfflinePurchaseRecord

internal object PurchaseVerifier {
    private val productIds = setOf(
        "gba.game.emulator.metaverse.removeads",
        "gba.game.emulator.metaverse.lifetime4",
        "gba.game.emulator.metaverse.lifetime5",
        "gba.game.emulator.metaverse.lifetime7"
    )

    /**
     * Returns null if reading the setting throws.
     */
    private fun getBootCount(context: Context): Int? {
        return runCatching {
            Settings.Global.getInt(context.contentResolver, Settings.Global.BOOT_COUNT)
        }.getOrNull()
    }

    fun isOfflineLeaseValid(
        context: Context,
        untilElapsed: Long,
        bootCount: Int
    ): Boolean {
        // elapsedRealtime restarts at each boot, so a deadline is only meaningful within the boot
        // that stored it; a stored value of zero or less means there is no lease.
        if (untilElapsed <= 0L || SystemClock.elapsedRealtime() > untilElapsed) return false
        // When the current count cannot be read, only a lease stored without a count passes, such
        // as one stored as -1.
        val currentBootCount = getBootCount(context) ?: return bootCount <= 0
        // For example, stored 12 and current 13 returns false, because the device has rebooted
        // since the lease was written.
        return bootCount <= 0 || currentBootCount == bootCount
    }

    fun parseCachedPurchase(rawCachedPurchase: String): OfflinePurchaseRecord? {
        if (rawCachedPurchase.isBlank()) {
            return null
        }
        // Malformed JSON produces null instead of throwing.
        val cached = runCatching {
            Gson().fromJson(rawCachedPurchase, OfflinePurchaseRecord::class.java)
        }.getOrNull() ?: return null
        return cached.takeIf { isSubscriptionProduct(it.productId) }
    }

    fun isSubscriptionProduct(productId: String): Boolean {
        if (productId.isBlank()) {
            return false
        }
        // An ID containing "sync" is rejected even if it also contains "monthly".
        if (productId.contains("sync", ignoreCase = true)) {
            return false
        }
        // Matching ignores case, so "PRO_Yearly" qualifies; the exact set only adds "removeads",
        // since the other three entries already contain "lifetime".
        return productId.contains("weekly", ignoreCase = true) ||
            productId.contains("monthly", ignoreCase = true) ||
            productId.contains("yearly", ignoreCase = true) ||
            productId.contains("lifetime", ignoreCase = true) ||
            productIds.contains(productId)
    }

    fun storeOfflineLease(
        context: Context,
        billingClientManager: PurchaseManager,
        purchases: List<Purchase>,
        hours: Int
    ) {
        // Takes the first purchased entry with a qualifying product, skipping pending ones; if
        // none is found, nothing is written.
        val purchase = purchases.firstOrNull { purchase ->
            purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                purchase.products.any { productId -> isSubscriptionProduct(productId) }
        } ?: return

        val repository = DefaultSettingsRepository(context)
        val productId = purchase.products.firstOrNull { isSubscriptionProduct(it) } ?: return
        val record = OfflinePurchaseRecord(
            productId = productId,
            orderId = purchase.orderId,
            active = PurchaseHelper.isPurchaseActive(billingClientManager, purchase)
        )
        repository.putString("PREF_PRODUCT_PURCHASED", record.toJson())

        // For example, 24 hours adds 86,400,000 ms to the current elapsed time.
        val until = SystemClock.elapsedRealtime() + hours * 3600 * 1000L
        repository.putLong("PREF_OFFLINE_LEASE_UNTIL_ELAPSED", until)
        val bootCount = getBootCount(context)
        // -1 means the count was unknown, which isOfflineLeaseValid treats as skipping the boot
        // check.
        repository.putInt("PREF_OFFLINE_LEASE_BOOT_COUNT", bootCount ?: -1)
    }
}
