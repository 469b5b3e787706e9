package helpers

import utils.setOnSingleClickListener
import ads.PurchaseManager
import ads.PurchaseStore
import analytics.AugmentedSkuDetails
import analytics.ConnectionState
import android.view.View
import app.analytics2.addNewPurchases
import app.analytics2.markPremiumProducts
import app.analytics2.savePurchase
import app.common.isNull
import com.android.billingclient.api.Purchase

fun MutableList<Purchase>.addPurchasesIfAbsent(purchases: List<Purchase>?) = addNewPurchases(this, purchases)

/**
 * Gives each product the purchases the billing client holds for it (subscription ids from the
 * subscription list, the others from the in-app list).
 */
fun PurchaseManager.syncPurchasedSkus(skuDetails: MutableList<AugmentedSkuDetails>) {
    synchronized(skuDetails) {
        val subscriptionIds = subIds.toList()
        skuDetails.filter { !isNull(it) && !isNull(it.skuDetails) }.forEach {
            val id = it.skuDetails.productId
            it.purchases = if (subscriptionIds.contains(id)) getSubPurchasesForSku(id) else getInAppPurchasesForSku(id)
        }
    }
}

/**
 * After a failed purchase query: products keep the purchases the billing client still holds, and
 * the stored purchase marks its product; the subscribed flag is left as it is.
 */
fun PurchaseManager.restorePurchaseState(skuDetails: MutableList<AugmentedSkuDetails>, store: PurchaseStore) =
    markPremiumProducts(skuDetails, store.purchaseInfo.purchaseTokens?.lastOrNull())

/**
 * Stores the purchase of the active product, or clears the stored one for null.
 */
fun saveActiveSku(activeSku: AugmentedSkuDetails?, store: PurchaseStore) = savePurchase(activeSku, store)

/**
 * Billing setup result: failed marks the connection as failed, otherwise connected.
 */
fun PurchaseManager.updateBillingState(failed: Boolean) {
    billingStateLiveData.value?.connectionState = if (failed) ConnectionState.CONNECT_FAIL else ConnectionState.CONNECTED
    billingStateLiveData.postValue(billingStateLiveData.value)
}

/** The same debounced click as utils.setOnSingleClickListener. */
fun View.setOnSingleClick(intervalMs: Long = 600L, action: (View) -> Unit) = setOnSingleClickListener(intervalMs, action)
