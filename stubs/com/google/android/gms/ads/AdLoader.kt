// Stands in for Google Mobile Ads' native ad loader (play-services-ads, not served): answers with a placeholder native ad
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val adUnitId: String,
    private val onAd: NativeAd.OnNativeAdLoadedListener?,
    private val listener: AdListener?,
) {
    fun loadAd(request: AdRequest) = MobileAds.answerLoad(
        { onAd?.onNativeAdLoaded(NativeAd(headline = "Test Ad", responseInfo = ResponseInfo(null, null))) },
        { listener?.onAdFailedToLoad(it) })

    class Builder(context: Context, private val adUnitId: String) {
        private var onAd: NativeAd.OnNativeAdLoadedListener? = null
        private var listener: AdListener? = null
        fun forNativeAd(onAd: NativeAd.OnNativeAdLoadedListener) = apply { this.onAd = onAd }
        fun withAdListener(listener: AdListener) = apply { this.listener = listener }
        // Ignores the options, which the real builder applies to the ads it loads.
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun build() = AdLoader(adUnitId, onAd, listener)
    }
}
