/*
 * Connects the full-screen events of an interstitial to the AdsManager. Clicks, shows and closes
 * are passed on to the manager and its interstitial listener. The held ad is cleared once it is
 * shown or fails to show. After a close or a failure, a new load starts if the manager allows a
 * retry.
 */
package ads

import app.common.logCustomKey
import app.common.logMessage
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialCallback(
    private val manager: AdsManager,
    private val callback: (Boolean) -> Unit
) : FullScreenContentCallback() {
    override fun onAdClicked() {
        manager.onInterstitialClicked()
        super.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        logMessage("On InterstitialAds closed")
        manager.interstitialListener?.onAdClosed()
        // The reload gets the same callback, so the same caller is told about the next load.
        if (manager.shouldRetry()) {
            manager.loadInterstitialAd(callback)
        }
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        super.onAdFailedToShowFullScreenContent(error)
        logMessage("Failed to show interstitial ads")
        // The failed ad is cleared before any reload is requested.
        manager.setInterstitialAd(null)
        if (manager.shouldRetry()) {
            manager.loadInterstitialAd(callback)
        }
        logCustomKey(
            "InterstitialAds_onAdFailedToShowFullScreenContent",
            "mess = ${error.message} -domain = ${error.domain} - code = ${error.code} - cause = ${error.cause} - error = $error - adsId = ${manager.adsId}"
        )
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        logMessage("On InterstitialAds showed")
        manager.interstitialListener?.onAdShown()
        // After showing, the manager no longer holds this ad. Only the close and failure paths
        // above request a new one.
        manager.setInterstitialAd(null)
    }
}
