/*
 * Holds the lifecycle owner and the two purchase observers registered for one banner view, so they
 * can be unregistered later.
 */
package banner

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.billing.support.PurchaseHelper

internal data class BannerPurchaseVisibilityBinding(
    val owner: LifecycleOwner,
    val purchasesObserver: Observer<List<com.android.billingclient.api.Purchase>>,
    val purchaseExtrasObserver: Observer<List<com.android.billingclient.api.Purchase>>,
)
