/*
 * Reacts to purchase list updates by marking the StoreAdapter as subscribed when any purchase
 * includes a product whose id starts with the subscription prefix. It then redraws all rows.
 */
package co.solvaza.library.views.store

import config.BillingConstants

import store.StoreAdapter

import com.android.billingclient.api.Purchase

internal class PurchaseStateHandler(private val adapter: StoreAdapter) :
    Function1<List<Purchase>, Unit> {
    override fun invoke(purchases: List<Purchase>) {
        onPurchasesChanged(purchases)
    }

    private fun onPurchasesChanged(purchases: List<Purchase>) {
        adapter.isSubscribed = purchases.any {
            it.products
                .any { sku -> sku.startsWith(BillingConstants.subscriptionPrefix()) }
        }
        adapter.notifyDataSetChanged()
    }
}
