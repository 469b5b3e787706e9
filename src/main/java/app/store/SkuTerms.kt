<<<<<<< ours
package app.store

import android.widget.TextView
import banner.setSubscriptionPlansText
import co.solvaza.library.objects.SkuInfo

/**
 * The plan terms (price and period of each product) under the store's buttons.
 */
fun TextView.bindSkuTerms(skus: List<SkuInfo>) = setSubscriptionPlansText(skus)
||||||| base
=======
package app.store

import android.widget.TextView
import banner.setLifetimePriceText
import co.solvaza.library.objects.SkuInfo

// Terms under a one-time (remove-ads) offer: the lifetime price text.
fun TextView.bindSkuTerms(skuList: List<SkuInfo>) = setLifetimePriceText(skuList)
>>>>>>> theirs
