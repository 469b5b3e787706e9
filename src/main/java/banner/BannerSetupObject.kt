/*
 * Object wrapper that forwards a container, lifecycle owner, ads and purchase managers and a
 * placement unchanged to the ViewGroup.setupBanner extension.
 */
package banner

import ads.AdsManager
import ads.PurchaseManager
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import utils.AdPlacement

object BannerSetup {
    /** The container's banner for [placement]; see [ViewGroup.setupBanner]. */
    fun setupBanner(
        bannerContainer: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        adsManager: AdsManager,
        billingClientManager: PurchaseManager,
        placement: AdPlacement,
    ) = bannerContainer.setupBanner(lifecycleOwner, adsManager, billingClientManager, placement)
}
