/*
 * Decides whether to show an interstitial and calls onClosed in four cases: inter ads are
 * disabled, the user has paid, showInterstitial reports it did not show, or the shown ad closes.
 */
package ads.banner

import ads.AdListener2
import ads.AdsManager
import ads.PurchaseManager
import android.app.Activity
import app.billing.support.PurchaseHelper
import com.game.boy.App
import logging.Logger

object InterAdsTrigger {

  // ─── Public API ──────────────────────────────────────────────────────────

  fun showInterAds(
    adsManager: AdsManager,
    activity: Activity,
    eventType: String,
    billingClientManager: PurchaseManager,
    onClosed: () -> Unit = {},
  ) {
    Logger.log("Tuan - trigger show inter ads at $eventType")

    if (!AdsConfigManager.isEnableInterAds()) {
      onClosed()
      return
    }

    // Either an active subscription or an entitlement counts as paid and skips the ad.
    val isPurchased = billingClientManager.isSubscribed() || PurchaseHelper.isEntitled(billingClientManager);
    if (isPurchased) {
      onClosed()
      return
    }

    val isShow = adsManager.showInterstitial(
      activity,
      eventType,
      false,
      object : AdListener2 {
        override fun onAdShown() {
          // App.IsReadyAd is set true when the ad appears and reset to false when it closes.
          App.IsReadyAd = true
          super.onAdShown()
        }

        override fun onAdClosed() {
          App.IsReadyAd = false
          onClosed()
        }
      },
      onResult = {}
    )

    if (!isShow) {
      onClosed()
    }
  }
}
