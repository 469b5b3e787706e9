/*
 * Shows a native ad in a TemplateView for Epoxy controllers that extend this class, or hides the
 * ad container when PurchaseHelper reports entitlement. A cached nativeAd is shown at once;
 * otherwise a request goes through adsManager for the current activity. A main-thread timer then
 * hides the container unless the load callback has already set a shared flag. The injected
 * adsManager and billingClientManager must be set before loadNativeAd runs.
 */
package app.gamelist

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import ads.AdsManager
import ads.PurchaseManager
import app.billing.support.PurchaseHelper
import com.airbnb.epoxy.EpoxyController
import com.game.boy.App
import com.game.boy.utils.ads.AdsConfigId
import com.game.boy.utils.custom_native_ad.TemplateView
import com.google.android.gms.ads.nativead.NativeAd
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import analytics.Analytics
import analytics.events.AdsEventTracker
import utils.ViewUtils

abstract class NativeAdBaseController : EpoxyController() {
    companion object {
        /**
         * Delay in milliseconds before the container is hidden, so 10000 gives a 10 second wait.
         */
        private const val TIMEOUT_LOADING_NATIVE_AD: Long = 10000
        /**
         * Reads the flag only when the timer fires, so a load that arrives later than that leaves
         * the container hidden.
         */
        fun hideIfAdNotLoaded(isAdLoaded: Ref.BooleanRef, nativeAdContainer: View?) {
            if (!isAdLoaded.element) {
                nativeAdContainer?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Holds the first loaded ad, so later calls show it without a new request.
     */
    var nativeAd: NativeAd? = null
    @Inject
    lateinit var adsManager: AdsManager
    @Inject
    lateinit var billingClientManager: PurchaseManager

    fun loadNativeAd(tvAd: TemplateView, nativeAdLoading: ProgressBar?, nativeAdContainer: View?) {
        // Shared by the timer and the load callbacks; onAdLoaded sets it to true, which stops the
        // timer from hiding the container.
        val isAdLoaded = Ref.BooleanRef()
        if (!PurchaseHelper.isEntitled(billingClientManager)) {
            if (nativeAd != null) {
                nativeAdLoading?.let { ViewUtils.hide(it) }
                ViewUtils.show(tvAd)
                nativeAd?.let {
                    tvAd.setNativeAd(it)
                }
            } else {
                // With no current activity, no request is made and no timer is posted.
                App.currentActivity()?.let { activity ->
                    // Hide the container if no ad has arrived before the timeout.
                    Handler(Looper.getMainLooper()).postDelayed({
                        hideIfAdNotLoaded(isAdLoaded, nativeAdContainer)
                    }, TIMEOUT_LOADING_NATIVE_AD)
                    adsManager.loadNativeAd(activity, "gba.game.emulator.metaverse", AdsConfigId.getRemoteNativeAdsId(), object : AdsManager.AdEventListener {
                        override fun onAdClicked() {
                            super.onAdClicked()
                            Analytics.logEvent(AdsEventTracker.nativeAdClickEvent())
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                            Analytics.logEvent(AdsEventTracker.nativeAdImpressionEvent())
                        }
                    }, nativeAdListener = object : AdsManager.NativeAdLoadListener {
                        override fun onAdLoaded(nativeAd: NativeAd) {
                            isAdLoaded.element = true
                            nativeAdLoading?.let { ViewUtils.hide(it) }
                            ViewUtils.show(tvAd)
                            this@NativeAdBaseController.nativeAd = nativeAd
                            this@NativeAdBaseController.nativeAd?.let {
                                tvAd.setNativeAd(it)
                            }
                        }

                        // Hides only tvAd; the flag stays false, so the timer still hides the
                        // whole container.
                        override fun onError(exception: Exception) {
                            isAdLoaded.element = false
                            ViewUtils.hide(tvAd)
                        }

                    })
                }
            }
        } else {
            // Entitled users never trigger a request.
            nativeAdContainer?.let { ViewUtils.hide(it) }
        }
    }
}
