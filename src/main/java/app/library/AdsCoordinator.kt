package app.library

import ads.AdsManager
import ads.PurchaseManager
import ads.banner.AdsConfigManager
import ads.banner.BannerAdsRefresher
import ads.banner.InterAdsTrigger
import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import banner.BannerSetup
import logging.Logger
import utils.AdPlacement

/**
 * Coordinates banner and interstitial ads for an activity. While
 * interstitials are blocked, [showInterstitial] does nothing.
 */

class AdsCoordinator(
    private val activity: Activity,
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycle: Lifecycle,
    private val adsManager: AdsManager,
    private val billingClientManager: PurchaseManager,
    private val bannerRefresher: BannerAdsRefresher,
) {
    // Suppresses interstitials only; banners are controlled by bannerRefresher.
    private var interBlocked: Boolean = false

    /**
     * Attaches the owner to [bannerRefresher], which shows the home banner
     * at the interval from [AdsConfigManager].
     */
    fun showBanner(container: ViewGroup) {
        val intervalMs = AdsConfigManager.getTimeRefreshBanner2()
        Logger.debug.log("Lorin - AdsCoordinator - banner enabled (interval=%dms)", intervalMs)
        val ownerClass = lifecycleOwner.javaClass.simpleName
        // Each refresh goes through showBannerIfResumed, so a refresh while below RESUMED shows
        // nothing.
        bannerRefresher.attachOwner(lifecycleOwner, ownerClass, intervalMs) {
            showBannerIfResumed(container)
        }
    }

    private fun showBannerIfResumed(container: ViewGroup) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        showHomeBanner(container)
    }

    /**
     * Unlike the refresh path, this sets up the banner with no lifecycle check.
     */
    fun showHomeBanner(container: ViewGroup) {
        BannerSetup.setupBanner(
            bannerContainer = container,
            lifecycleOwner = lifecycleOwner,
            adsManager = adsManager,
            billingClientManager = billingClientManager,
            placement = AdPlacement.HOME_SCREEN,
        )
    }

    fun showInterstitial(eventType: String, onFinish: (() -> Unit)? = null) {
        // The block is checked before the host state. In both early returns onFinish is never
        // invoked, so callers must not rely on it running.
        if (interBlocked) {
            Logger.debug.log("Lorin - AdsCoordinator - inter blocked (event=%s)", eventType)
            return
        }
        // Skip when the host activity is not resumed, or is finishing or destroyed.
        val validHost = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                && !activity.isFinishing
                && !activity.isDestroyed
        if (!validHost) {
            Logger.debug.log(
                "Lorin - AdsCoordinator - skip inter (state=%s, finishing=%s, destroyed=%s, event=%s)",
                lifecycle.currentState, activity.isFinishing, activity.isDestroyed, eventType,
            )
            return
        }
        Logger.debug.log("Lorin - AdsCoordinator - show inter (event=%s)", eventType)
        // A null onFinish becomes an empty lambda, so the trigger always receives a callback.
        InterAdsTrigger.showInterAds(
            adsManager,
            activity,
            eventType,
            billingClientManager,
            onFinish ?: { }
        )
    }

    /**
     * Blocks interstitial ads, e.g. while the file picker is open.
     * Banners are not affected.
     */
    fun blockInterstitials() {
        // Blocks do not nest: one unblockInterstitials call clears any number of earlier
        // blockInterstitials calls.
        interBlocked = true
    }

    /** Re-enables interstitial ads. */
    fun unblockInterstitials() {
        interBlocked = false
    }

    /** Detaches the owner from [bannerRefresher], stopping the home banner. */
    fun stopBanner() {
        // Uses the same lifecycleOwner as showBanner.
        bannerRefresher.detachOwner(lifecycleOwner)
    }
}
