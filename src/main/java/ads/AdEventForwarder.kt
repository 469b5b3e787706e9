/*
 * Stands in front of an optional AdListener2: a shown event first logs an interstitial impression
 * with the placement and params, and a closed event may ask the manager to reload.
 */
package ads

import analytics.AdInterstitialImpression

class AdEventForwarder(
    private val reloadOnClose: Boolean,
    private val manager: AdsManager,
    private val listener: AdListener2?,
    private val placement: String,
    private val params: Map<String, String>
) : AdListener2 {
    override fun onAdShown() {
        AdInterstitialImpression(
            adsCondition = placement, extraInfo = params
        ).trackEvent()

        listener?.onAdShown()
    }

    override fun onAdClosed() {
        // The reload request comes before the wrapped listener hears about the close.
        if (reloadOnClose) {
            manager.reloadAfterClose()
        }
        listener?.onAdClosed()
    }
}
