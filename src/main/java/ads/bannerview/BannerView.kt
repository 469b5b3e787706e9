package ads.bannerview

import ads.AdsManager
import ads.PurchaseManager
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import banner.setupBanner as setupBannerAds
import utils.AdPlacement

/** Sets up the banner of a container: no banner for entitled users, hidden until an ad loads. */
fun ViewGroup.setupBanner(
    viewLifecycleOwner: LifecycleOwner,
    adLoader: AdsManager,
    purchaseHelper: PurchaseManager,
    adPlacement: AdPlacement,
) = setupBannerAds(viewLifecycleOwner, adLoader, purchaseHelper, adPlacement)
