// Stands in for Google Mobile Ads (play-services-ads, not served): requests, errors, listeners, banner; nothing is fetched
package com.google.android.gms.ads

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    /** Test switch: when true every load answers with a no-fill LoadAdError. */
    @JvmField var failLoads = false

    /** Test switch: what a full-screen ad reports as paid at its impression, in micros of USD. */
    @JvmField var paidValueMicros = 0L

    @JvmStatic fun initialize(context: Context) = initialize(context, null)

    @JvmStatic fun initialize(context: Context, listener: OnInitializationCompleteListener?) {
        // Completion is posted to the main looper with an empty adapter status map; the real SDK
        // reports a status for each adapter it starts.
        listener?.let { onMain { it.onInitializationComplete(object : InitializationStatus { override val adapterStatusMap = emptyMap<String, Any>() }) } }
    }

    internal fun onMain(block: () -> Unit) { Handler(Looper.getMainLooper()).post(block) }

    internal fun answerLoad(loaded: () -> Unit, failed: (LoadAdError) -> Unit) = onMain {
        if (failLoads) failed(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", AdError.DOMAIN, null, null)) else loaded()
    }

    /** A full-screen ad's show: shown, impression with its paid value, the reward if any, then dismissed, on the main thread. */
    internal fun showFullScreen(callback: () -> FullScreenContentCallback?, paid: OnPaidEventListener?, reward: (() -> Unit)? = null) = onMain {
        // Every step runs in one posted task, so dismissal follows the show at once; a real
        // full-screen ad stays up until the user closes it.
        callback()?.onAdShowedFullScreenContent()
        callback()?.onAdImpression()
        paid?.onPaidEvent(AdValue(0, "USD", paidValueMicros))
        reward?.invoke()
        callback()?.onAdDismissedFullScreenContent()
    }
}

class AdRequest private constructor(val networkExtras: Map<Class<*>, Bundle>) {
    class Builder {
        private val extras = LinkedHashMap<Class<*>, Bundle>()
        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle) = apply { extras[adapterClass] = networkExtras }
        fun build() = AdRequest(extras.toMap())
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_NO_FILL = 3
    }
}

open class AdError @JvmOverloads constructor(val code: Int, val message: String, val domain: String, val cause: AdError? = null) {
    override fun toString() = "AdError(code=$code, message=$message, domain=$domain, cause=$cause)"

    companion object { const val DOMAIN = "com.google.android.gms.ads" }
}

class LoadAdError(code: Int, message: String, domain: String, cause: AdError?, val responseInfo: ResponseInfo?) :
    AdError(code, message, domain, cause)

class AdapterResponseInfo(val adapterClassName: String)

class ResponseInfo(
    val responseId: String?,
    val mediationAdapterClassName: String?,
    val adapterResponses: List<AdapterResponseInfo> = emptyList(),
    val loadedAdapterResponseInfo: AdapterResponseInfo? = null,
)

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)

fun interface OnPaidEventListener { fun onPaidEvent(adValue: AdValue) }

fun interface OnUserEarnedRewardListener { fun onUserEarnedReward(rewardItem: com.google.android.gms.ads.rewarded.RewardItem) }

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

open class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

enum class AdFormat(@JvmField val value: Int) {
    BANNER(0), INTERSTITIAL(1), REWARDED(2), REWARDED_INTERSTITIAL(3), NATIVE(4), APP_OPEN_AD(6);

    companion object { @JvmStatic fun getAdFormat(adType: Int) = entries.firstOrNull { it.value == adType } }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        /**
         * The height is always 50 whatever the width; the real method works out an adaptive height
         * for the device.
         */
        @JvmStatic fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

class VideoOptions private constructor(val startMuted: Boolean) {
    class Builder {
        private var startMuted = true
        fun setStartMuted(startMuted: Boolean) = apply { this.startMuted = startMuted }
        fun build() = VideoOptions(startMuted)
    }
}

/** Banner: loadAd answers the AdListener with loaded (or no fill); it shows nothing. */
open class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adUnitId: String? = null
    var adSize: AdSize? = null
    var adListener: AdListener? = null
    var onPaidEventListener: OnPaidEventListener? = null
    var responseInfo: ResponseInfo? = null
        private set

    fun loadAd(request: AdRequest) = MobileAds.answerLoad(
        { responseInfo = ResponseInfo(null, null); adListener?.onAdLoaded() },
        { adListener?.onAdFailedToLoad(it) })

    /**
     * These do nothing, because nothing loads or refreshes here that could be paused.
     */
    fun pause() {}
    fun resume() {}
    fun destroy() { adListener = null }
}
