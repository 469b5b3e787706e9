package billing

import ads.PurchaseManager
import androidx.lifecycle.asFlow
import app.billing.support.isEntitled
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Emits, on each subscription change, whether the billing library reports a subscription or a
 * remove-ads purchase.
 */
fun isPremiumFlow(purchaseManager: PurchaseManager): Flow<Boolean> =
    purchaseManager.subscribedLiveData.asFlow().map { purchaseManager.isEntitled() }
