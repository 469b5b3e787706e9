/*
 * Handles a tap on a store row. If the product has an auto-renewing purchase, it launches the
 * subscription management intent through the host activity's result launcher. Otherwise, unless
 * the adapter is already subscribed, it starts a purchase through the fragment's view model. A tap
 * while subscribed through another product does nothing.
 */
package co.solvaza.library.views.store

import store.StoreAdapter

import app.common.requireObject

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.views.base.CommonBaseActivity

internal class SkuSelectListener(
    private val adapter: StoreAdapter, private val fragment: CommonStoreFragment
) : Function2<Int, SkuInfo, Unit> {
    override fun invoke(pos: Int, item: SkuInfo) {
        val sku = item.sku
        val foundPurchase =
            sku.purchases?.filter { it.isAutoRenewing }
        if (!foundPurchase.isNullOrEmpty()) {
            // send user to "manage my subs"
            with(fragment) {
                // When billingHelper is null, there is no intent and nothing is launched.
                val intent = billingHelper?.getSubscriptionsIntent(sku.skuDetails.productId)
                intent?.let {
                    requireActivity().requireObject<CommonBaseActivity<*>>().activityResultLauncher.launch(it)
                }
            }
        } else if (!adapter.isSubscribed) {
            with(fragment.viewModel) {
                launchPurchase(
                    fragment.requireActivity().requireObject(),
                    sku
                )
            }
        }
    }
}
