/*
 * Groups two observers of purchase lists with the coroutine Job that times out a pending check, so
 * they are held as one value.
 */
package app.billing.support

import androidx.lifecycle.Observer
import kotlinx.coroutines.Job

data class PurchaseStateCheck(
    val purchasesObserver: Observer<List<com.android.billingclient.api.Purchase>>,
    val purchaseExtrasObserver: Observer<List<com.android.billingclient.api.Purchase>>,
    val timeoutJob: Job
) {
    /**
     * The label printed here differs from the class name.
     */
    override fun toString(): String {
        return "PurchaseStateCheckBinding(purchasesObserver=$purchasesObserver, purchaseExtrasObserver=$purchaseExtrasObserver, timeoutJob=$timeoutJob)"
    }
}
