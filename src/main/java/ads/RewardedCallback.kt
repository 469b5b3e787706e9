/*
 * Handles the full-screen events of a rewarded ad. When the ad shows, it logs an impression. On
 * close, it runs the dismiss hook. If the ad fails to show, it reports false. After a close or a
 * failure it drops the held ad and, when autoReload is set, loads another.
 */
package ads

import analytics.AdRewardedImpression
import app.common.logMessage
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class RewardedCallback(
    private val onDismissed: (() -> Unit)?,
    private val manager: AdsManager,
    private val autoReload: Boolean,
    private val onResult: ((Boolean) -> Unit)?,
    private val placement: String,
    private val params: Map<String, String>
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        logMessage("On RewardedAds Closed")
        onDismissed?.invoke()
        manager.setRewardedAd(null)

        // The reload after a close passes no callback. The failure path below passes onResult on
        // instead.
        if (autoReload) manager.loadRewardedAd()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        super.onAdFailedToShowFullScreenContent(error)
        // The caller learns of the failure before the ad is dropped and before any reload starts.
        onResult?.invoke(false)
        logMessage("OnRewardedAds Failed to show")
        manager.setRewardedAd(null)

        // Tenta recarregar para a próxima vez
        if (autoReload) manager.loadRewardedAd(onResult)
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()

        AdRewardedImpression(adsCondition = placement, extraInfo = params)
            .trackEvent()

        logMessage("OnRewardedAds showed")
    }
}
