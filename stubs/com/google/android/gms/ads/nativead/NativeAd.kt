// Stands in for Google Mobile Ads' native ads (play-services-ads, not served): the ad, its options and views
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.VideoOptions

/**
 * It is built here from plain values, while the real NativeAd is abstract and only the SDK creates
 * it.
 */
class NativeAd(
    val headline: String? = null,
    val body: String? = null,
    val callToAction: String? = null,
    val advertiser: String? = null,
    val store: String? = null,
    val price: String? = null,
    val starRating: Double? = null,
    val icon: Image? = null,
    val responseInfo: ResponseInfo? = null,
) {
    var isDestroyed = false
        private set

    fun destroy() { isDestroyed = true }

    abstract class Image {
        abstract val drawable: Drawable?
        abstract val uri: Uri?
    }

    fun interface OnNativeAdLoadedListener { fun onNativeAdLoaded(ad: NativeAd) }
}

class NativeAdOptions private constructor(val adChoicesPlacement: Int, val videoOptions: VideoOptions?) {
    class Builder {
        private var placement = ADCHOICES_TOP_RIGHT
        private var videoOptions: VideoOptions? = null
        fun setAdChoicesPlacement(placement: Int) = apply { this.placement = placement }
        fun setVideoOptions(videoOptions: VideoOptions) = apply { this.videoOptions = videoOptions }
        fun build() = NativeAdOptions(placement, videoOptions)
    }

    companion object {
        const val ADCHOICES_TOP_LEFT = 0
        const val ADCHOICES_TOP_RIGHT = 1
        const val ADCHOICES_BOTTOM_RIGHT = 2
        const val ADCHOICES_BOTTOM_LEFT = 3
    }
}

open class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

open class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var advertiserView: View? = null
    var storeView: View? = null
    var priceView: View? = null
    var starRatingView: View? = null
    var iconView: View? = null
    var mediaView: MediaView? = null
    var nativeAd: NativeAd? = null
        private set

    /**
     * Only stores the ad; the real call also registers the asset views for clicks and impressions.
     */
    fun setNativeAd(ad: NativeAd) { nativeAd = ad }

    fun destroy() { nativeAd = null }
}
