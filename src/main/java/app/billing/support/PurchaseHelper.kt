/*
 * Decides whether a lifecycle owner's user has paid to skip ads, and reports it once through a
 * callback. observePurchases answers at once from the live entitlement or a cached offline lease.
 * Otherwise it watches both purchase streams and starts a 1.5-second timeout, all kept in one
 * record per owner. The first of these to reach finishAdCheck sets a shared flag, fires the
 * callback and tears the record down.
 */
package app.billing.support

import ads.PurchaseManager
import analytics.events.FlagStore
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import app.analytics2.isFreeTrial
import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logging.Logger
import preferences.DefaultSettingsRepository
import java.util.WeakHashMap

/**
 * A purchase matches when any one of its products is in this set.
 */
internal val removeAdsProductIds = setOf(
    "gba.game.emulator.metaverse.lifetime4",
    "gba.game.emulator.metaverse.removeads",
    "gba.game.emulator.metaverse.lifetime5",
    "gba.game.emulator.metaverse.lifetime7"
)

/**
 * Holds one pending check per owner, and the weak keys let a collected owner drop out without
 * explicit removal.
 */
private val lifecycleJobs = WeakHashMap<LifecycleOwner, PurchaseStateCheck>()

fun observePurchases(
    billingClientManager: PurchaseManager,
    lifecycleOwner: LifecycleOwner,
    callback: (Boolean) -> Unit
) {
    // Clear existing check
    lifecycleJobs.remove(lifecycleOwner)?.let { lastCheck ->
        billingClientManager.purchasesLiveData.removeObserver(lastCheck.purchasesObserver)
        billingClientManager.subPurchasesLiveData.removeObserver(lastCheck.purchaseExtrasObserver)
        // Cancelling the replaced timeout keeps a stale check from invoking its callback later.
        lastCheck.timeoutJob.cancel()
    }

    // User already entitled
    if (billingClientManager.isEntitled() || readOfflineEntitlement(lifecycleOwner)) {
        Logger.debugLogger("Milo - Early purchased state detected: ${describePurchases(billingClientManager)}")
        callback(true)
        return
    }

    // Shared by both observers and the timeout, so only the first of them to reach finishAdCheck
    // delivers a result.
    val handled = Ref.BooleanRef()

    val purchaseExtrasObserver = Observer<List<Purchase>> { purchaseExtras ->
        onExtraPurchases(billingClientManager, handled, callback, lifecycleOwner, purchaseExtras)
    }

    val purchasesObserver = Observer<List<Purchase>> { purchases ->
        onOwnedPurchases(billingClientManager, handled, callback, lifecycleOwner, purchases)
    }

    // Runs in the owner's lifecycle scope, so it is cancelled with the owner; after 1500 ms it can
    // report false, for example when neither stream emitted a purchase.
    val timeoutJob = lifecycleOwner.lifecycleScope.launch {
        delay(1_500)
        // No observer reported in time: decide from the current state.
        val hasPurchase = billingClientManager.isEntitled() || readOfflineEntitlement(lifecycleOwner)
        finishAdCheck(handled, callback, lifecycleOwner, billingClientManager, hasPurchase)
    }

    val purchaseStateCheck = PurchaseStateCheck(
        purchasesObserver,
        purchaseExtrasObserver,
        timeoutJob
    )

    // Stored before observing, because LiveData can deliver its current value during observe and
    // finishAdCheck must already find this record.
    lifecycleJobs[lifecycleOwner] = purchaseStateCheck

    billingClientManager.subPurchasesLiveData.observe(lifecycleOwner, purchaseExtrasObserver)
    billingClientManager.purchasesLiveData.observe(lifecycleOwner, purchasesObserver)
}

private fun onExtraPurchases(
    pm: PurchaseManager,
    handled: Ref.BooleanRef,
    onResult: (Boolean) -> Unit,
    lifecycleOwner: LifecycleOwner,
    purchaseExtras: List<Purchase>
) {
    // Needs a non-empty emitted list and also a remove-ads product in the stream's current value;
    // anything else leaves the decision to the other sources.
    if (purchaseExtras.isNotEmpty() && pm.hasRemoveAdsPurchase()) {
        Logger.debugLogger("Milo - purchaseExtras owned packages: ${describePurchases(pm)}")
        Logger.debugLogger("Milo - Case 1 - Already purchased remove ads -> no ads, proceed")
        finishAdCheck(handled, onResult, lifecycleOwner, pm, removeAdsPurchased = true)
    }
}

private fun onOwnedPurchases(
    pm: PurchaseManager,
    handled: Ref.BooleanRef,
    onResult: (Boolean) -> Unit,
    lifecycleOwner: LifecycleOwner,
    purchases: List<Purchase>
) {
    // Any owned purchase counts as ad-free here, whatever its product id.
    if (purchases.isNotEmpty()) {
        Logger.debugLogger("Milo - purchases owned packages: ${describePurchases(pm)}")
        Logger.debugLogger("Milo - Case 2 - Already purchased -> no ads, proceed")
        finishAdCheck(handled, onResult, lifecycleOwner, pm, removeAdsPurchased = true)
    }
}

private fun finishAdCheck(
    handled: Ref.BooleanRef,
    callback: (Boolean) -> Unit,
    lifecycleOwner: LifecycleOwner,
    pm: PurchaseManager,
    removeAdsPurchased: Boolean
) {
    // Up to three sources may call in, but this guard lets the callback fire at most once per
    // check.
    if (handled.element) return
    handled.element = true
    callback(removeAdsPurchased)
    // Unregisters both observers and stops the timeout, so no later signal reaches this check.
    lifecycleJobs.remove(lifecycleOwner)?.let {
        pm.purchasesLiveData.removeObserver(it.purchasesObserver)
        pm.subPurchasesLiveData.removeObserver(it.purchaseExtrasObserver)
        it.timeoutJob.cancel()
    }
}

 /**
  * Returns null when the stream has no value yet or no purchase matches.
  */
 fun PurchaseManager.findRemoveAdsPurchase(): Purchase? {
    return subPurchasesLiveData.value?.find { purchase ->
        purchase.products.any { product -> product in removeAdsProductIds }
    }
}

fun PurchaseManager.containsRemoveAds(purchases: List<Purchase>): Boolean {
    return purchases.any { purchase ->
        purchase.products.any { product -> product in removeAdsProductIds }
    }
}

fun PurchaseManager.hasRemoveAdsPurchase() : Boolean {
   return subPurchasesLiveData.value?.find { purchase ->
        purchase.products.any { product -> product in removeAdsProductIds }
    } != null
}

/**
 * Emits whether the in-app purchases contain a remove-ads product while the
 * [FlagStore] flag is enabled.
 */
fun PurchaseManager.entitledFlow(): Flow<Boolean> {
    // Re-emits on each LiveData change while collected, and stays false whenever FlagStore.getEnabled()
    // is off.
    return subPurchasesLiveData.asFlow().map { purchases ->
        val inAppPurchased = containsRemoveAds(purchases)
        inAppPurchased && FlagStore.getEnabled()
    }
}

/**
 * Like entitledFlow but without the FlagStore condition.
 */
fun PurchaseManager.purchasedFlow(): Flow<Boolean> {
    return subPurchasesLiveData.asFlow().map { purchases ->
        val inAppPurchased = containsRemoveAds(purchases)
        inAppPurchased
    }
}

/**
 * Synchronous entitlement check: the app is subscribed or a remove-ads
 * purchase is owned.
 */
fun PurchaseManager.isEntitled(): Boolean {
    return isSubscribed() || hasRemoveAdsPurchase()
}

/**
 * The JVM name keeps this getter from clashing with isEntitled(), which would compile to the same
 * static signature.
 */
@get:JvmName("isEntitledValue")
val PurchaseManager.isEntitled: Boolean get() = isEntitled()

/**
 * Lists every distinct main-stream product but only remove-ads products from the other stream,
 * showing none for an empty list.
 */
private fun describePurchases(pm: PurchaseManager): String {
    val mainPackages = pm.purchasesLiveData.value.orEmpty()
        .flatMap { purchase -> purchase.products }
        .distinct()
    val extraPackages = pm.subPurchasesLiveData.value.orEmpty()
        .flatMap { purchase -> purchase.products }
        .filter { product -> product in removeAdsProductIds }
        .distinct()

    return "mainPackages=${mainPackages.ifEmpty { listOf("none") }}, " +
        "extraPackages=${extraPackages.ifEmpty { listOf("none") }}, " +
        "isAppPurchased=${pm.isSubscribed()}"
}

/**
 * True when a cached purchase with a product id exists and its offline lease is still valid.
 */
internal fun readOfflineEntitlement(lifecycleOwner: LifecycleOwner): Boolean {
    // Only an owner that is also a Context, such as an Activity, can read settings; any other
    // owner yields false.
    val context = lifecycleOwner as? Context ?: return false
    val settings = DefaultSettingsRepository(context)
    val cached = settings.getString(
        "PREF_PRODUCT_PURCHASED",
        ""
    )
    // A cached value that does not parse to a purchase ends the check with false.
    val purchase = PurchaseVerifier.parseCachedPurchase(cached) ?: return false
    val leaseUntil = settings.getLong(
        "PREF_OFFLINE_LEASE_UNTIL_ELAPSED",
        0L
    )
    val bootCount = settings.getInt(
        "PREF_OFFLINE_LEASE_BOOT_COUNT",
        -1
    )
    return purchase.productId.isNotBlank() && PurchaseVerifier.isOfflineLeaseValid(
        context,
        leaseUntil,
        bootCount
    )
}

/**
 * Finds the product details that hold this purchase and checks their SKU details.
 * Returns false when no matching product details are available.
 */
fun PurchaseManager.isPurchaseActive(purchase: Purchase): Boolean {
    // Matches product details to the purchase by comparing the raw purchase JSON, so only an
    // identical record counts.
    val product = productDetailsLiveData?.value?.firstOrNull { detail ->
        detail.purchases?.any { it.originalJson == purchase.originalJson } == true
    }
    val details = product?.skuDetails ?: return false
    return details.isFreeTrial()
}

object PurchaseHelper {
    fun isEntitled(pm: PurchaseManager) = pm.isEntitled()
    fun hasRemoveAdsPurchase(pm: PurchaseManager) = pm.hasRemoveAdsPurchase()
    fun isPurchaseActive(pm: PurchaseManager, purchase: Purchase) = pm.isPurchaseActive(purchase)
}
