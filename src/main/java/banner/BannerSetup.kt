/*
 * Ties banner ad views to the ad loader and to purchase state, so a banner is hidden once the user
 * is entitled. observeVisibility registers one pair of observers per view on the purchase
 * manager's two live-data streams, under the given lifecycle owner. It records that pair in a weak
 * per-view map, so a later call with another owner can remove the old pair first. Each setupBanner
 * extension refreshes consent, sets the starting visibility, hooks observeVisibility, then
 * requests a banner whose load result sets the final visibility.
 */
package banner

import ads.AdsListener
import ads.AdsManager
import ads.PurchaseManager
import ads.banner.AdsConfigManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.billing.support.PurchaseHelper
import app.billing.support.isEntitled
import com.google.android.gms.ads.AdView
import java.util.WeakHashMap
import android.view.View
import android.view.ViewGroup
import logging.Logger
import utils.AdPlacement

/**
 * Weak keys let a view that is no longer referenced drop its entry without explicit cleanup; the
 * values keep the observers so they can be removed.
 */
private val bindings = WeakHashMap<View, BannerPurchaseVisibilityBinding>()

private fun observeVisibility(
    view: View,
    lifecycleOwner: LifecycleOwner,
    purchaseManager: PurchaseManager,
    onVisibilityChanged: (isPurchased: Boolean) -> Unit
) {
    val binding = bindings[view]
    val owner = binding?.owner
    // Same view and same owner means the observers are already registered, so only the current
    // entitlement is reported and nothing is registered twice.
    if (owner === lifecycleOwner) {
        onVisibilityChanged(purchaseManager.isEntitled())
        return
    } else if (binding != null) {
        // The previous pair was registered under a different owner and is removed before the new
        // pair is added.
        purchaseManager.purchasesLiveData.removeObserver(binding.purchasesObserver)
        purchaseManager.subPurchasesLiveData.removeObserver(binding.purchaseExtrasObserver)
    }

    fun onPurchasesChanged(purchases: List<com.android.billingclient.api.Purchase>) {
        onVisibilityChanged(purchaseManager.isEntitled())
    }

    fun onPurchaseExtrasChanged(purchases: List<com.android.billingclient.api.Purchase>) {
        onVisibilityChanged(purchaseManager.isEntitled())
    }

    // Lambdas, not function references: references to the same local function are equal, so a second view's observe
    // would meet the first view's observer under another owner and throw.
    val purchasesObserver: Observer<List<com.android.billingclient.api.Purchase>> = Observer { onPurchasesChanged(it) }
    val purchaseExtrasObserver: Observer<List<com.android.billingclient.api.Purchase>> = Observer { onPurchaseExtrasChanged(it) }
    purchaseManager.purchasesLiveData.observe(lifecycleOwner, purchasesObserver)
    purchaseManager.subPurchasesLiveData.observe(lifecycleOwner, purchaseExtrasObserver)
    bindings[view] =
        BannerPurchaseVisibilityBinding(lifecycleOwner, purchasesObserver, purchaseExtrasObserver)

    // Reports entitlement once right away, so the caller's visibility reflects current state
    // before either live data emits.
    onVisibilityChanged(purchaseManager.isEntitled())
}

/**
 * ViewGroup version (FrameLayout, LinearLayout).
 */
fun ViewGroup.setupBanner(
    lifeCycleOwner: LifecycleOwner,
    adsManager: AdsManager,
    billingClientManager: PurchaseManager,
    screenType: AdPlacement,
    onBannerAdLoaded: (Boolean) -> Unit = {},
) {
    adsManager.refreshConsent()
    // An entitled user, disabled banner config or a false canShowAds leaves the group GONE and
    // skips both observing and loading.
    if (billingClientManager.isEntitled()) {
        visibility = View.GONE
    } else if (!AdsConfigManager.isEnableBannerAds() || !adsManager.canShowAds()) {
        visibility = View.GONE
    } else {
        observeVisibility(this, lifeCycleOwner, billingClientManager) { isPurchased ->
            if (isPurchased) {
                Logger.w("Mira - Banner purchased, hide ViewGroup banner for %s", screenType.name)
                visibility = View.GONE
            }
        }
        adsManager.loadBannerAd(
            screenType.name,
            this,
            showAdListener = object : AdsListener {
                override fun onAdLoaded(success: Boolean) {
                    super.onAdLoaded(success)
                    onBannerAdLoaded(success)
                    Logger.d("Mira - onBannerAdLoaded - from %s", screenType.name)
                    // canShowAds is read again when the load result arrives rather than reused
                    // from before the request.
                    this@setupBanner.visibility = if (success && adsManager.canShowAds()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            },
            adType = "BANNER",
            adUnitId = null,
        )
    }
}

/**
 * AdView version - standard AdMob banner view.
 */
fun AdView.setupBanner(
    lifeCycleOwner: LifecycleOwner,
    adsManager: AdsManager,
    billingClientManager: PurchaseManager,
    screenType: AdPlacement,
    onBannerAdLoaded: (Boolean) -> Unit,
) {
    adsManager.refreshConsent()
    // Starts hidden, but the observer's immediate call below can already make it visible when ads
    // are allowed and the user is not entitled, before any load result.
    visibility = View.GONE
    observeVisibility(this, lifeCycleOwner, billingClientManager) { isPurchased ->
        visibility = if (adsManager.canShowAds() &&
            !isPurchased
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
    // Unlike the ViewGroup version, this loads without first checking entitlement or the banner
    // config flag.
    adsManager.loadBannerAd(
        screenType.name,
        this,
        showAdListener = object : AdsListener {
            override fun onAdLoaded(success: Boolean) {
                super.onAdLoaded(success)
                Logger.d("Mira - AdView.setupBanner onBannerAdLoaded: %s", success)
                this@setupBanner.visibility = if (success && adsManager.canShowAds()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Visibility is updated before the caller's callback here, the reverse order of
                // the ViewGroup version.
                onBannerAdLoaded(success)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                // A closed ad hides the view; nothing in this file shows it again except a later
                // purchase-state or load callback.
                this@setupBanner.visibility = View.GONE
            }
        },
        adType = if (screenType == AdPlacement.SPLASH) "SPLASH_BANNER" else "BANNER",
    )
}
