/*
 * Exposes the billing manager's product and purchase streams to the store screen and starts
 * purchases through it; the factory builds it with a given manager.
 */
package store

import ads.PurchaseManager
import analytics.AugmentedSkuDetails
import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.Purchase

/**
 * Store screen state, read from the billing manager.
 */
class StoreViewModel(application: Application, private val purchaseManager: PurchaseManager) :
    AndroidViewModel(application) {
    val skuDetailsLiveData: LiveData<List<AugmentedSkuDetails>> = purchaseManager.productDetailsLiveData
    val purchasesLiveData: LiveData<List<Purchase>> = purchaseManager.purchasesLiveData

    /**
     * Starts the billing flow; an owned acknowledged product is passed on for the upgrade.
     */
    fun launchPurchase(activity: Activity, sku: AugmentedSkuDetails): Boolean {
        // Takes the first acknowledged purchase, if purchases have loaded, and passes on its last
        // product id; null when there is none.
        val owned = purchasesLiveData.value.orEmpty().find { it.isAcknowledged }
        return purchaseManager.launchPurchaseFlow(activity, sku, owned?.products?.lastOrNull())
    }
}

class StoreViewModelFactory(
    private val application: Application,
    private val purchaseManager: PurchaseManager
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds a StoreViewModel, so it serves only requests for that
     * class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        StoreViewModel(application, purchaseManager) as T
}
