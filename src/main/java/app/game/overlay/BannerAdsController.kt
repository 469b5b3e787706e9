/*
 * Ties the game screen's banner and interstitial ad overlay to orientation and a hidden flag,
 * shown only in portrait while not hidden. setBannerHidden stores the flag first, then loadBanner
 * applies visibility and registers a refresher whose request callback checks orientation each time
 * it runs. requestPurchase shows a progress overlay that leads either to a purchase flow or to an
 * interstitial.
 */
package app.game.overlay

import android.app.Activity
import android.content.res.Configuration
import ads.banner.AdsConfigManager
import ads.banner.BannerAdsRefresher
import analytics.events.ScreenType
import androidx.lifecycle.LifecycleOwner
import com.game.boy.mobile.feature.game.GameActivity
import utils.AdPlacement

class BannerAdsController(
    private val activity: Activity,
    private val owner: LifecycleOwner,
    private val bannerRefresher: BannerAdsRefresher,
    private val adsRenderer: InterAdsProgress,
    private val navigator: LockScreenNavigator,
    private val billingClientManager: Any,
    private val adsManager: Any,
    private val orientationProvider: () -> Int
) {

    /**
     * Read by applyBannerVisibility, so it must be set before any visibility update that should
     * honour it.
     */
    private var bannerHidden = false

    fun pauseAds() {
        adsRenderer.cancelAnimation()
    }

    fun closeActivityDialog() {
        // Resolves to null for any other activity type, and then no timer is started.
        val gameActivity = activity as? GameActivity

        gameActivity?.getAdTimer()?.startTimer()
    }

    fun onOrientationChanged(orientation: Int) {
        applyBannerVisibility(orientation)
    }

    fun setBannerHidden(hide: Boolean) {
        // Assigned before loadBanner, because loadBanner applies visibility from this field.
        bannerHidden = hide

        loadBanner(hide)

        // Hiding also stops the progress overlay, beyond what the visibility check alone does.
        if (hide) refreshAds()
    }

    fun refreshAds() {
        adsRenderer.setAdsContainerVisible(false)
        adsRenderer.stopAndHideProgress()
    }

    fun loadBanner(hide: Boolean) {
        // Orientation is read now; the request callback reads it again on each refresh.
        applyBannerVisibility(orientationProvider())

        bannerRefresher.attachOwner(
            owner = owner,
            name = activity.javaClass.simpleName,
            intervalMillis = AdsConfigManager.getTimeRefreshBanner2(),
            requestAds = {
                // Banner requests only go out in portrait while the banner is not hidden
                if (!hide && orientationProvider() == Configuration.ORIENTATION_PORTRAIT) {
                    (activity as? GameActivity)?.let {
                        it.getCompensationAdsRefresher().requestBanner(
                            it,
                            it.getTimeRefresh(),
                            it.getTimeAdsInterval(),
                            AdPlacement.PLAY_GAME_SCREEN)
                    }
                }
            }
        )
    }

    fun requestPurchase(onPurchased: () -> Unit) {
        adsRenderer.showProgress(
            onBuyClicked = {
                navigator.launchPurchase(ScreenType.LOCK_INTERSTITIAL_AD_BREAK,
                    AdPlacement.PLAY_GAME_SCREEN, onPurchased)

                adsRenderer.resumeAnimation()
            },
            onFinished = { navigator.openInterAds() }
        )
    }

    fun applyBannerVisibility(orientation: Int) {
        val shouldShowAds =
            !bannerHidden && orientation == Configuration.ORIENTATION_PORTRAIT

        adsRenderer.setAdsContainerVisible(shouldShowAds)
    }

}
