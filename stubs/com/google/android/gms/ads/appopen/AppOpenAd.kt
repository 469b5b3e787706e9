// Stands in for Google Mobile Ads' app-open ad (play-services-ads, not served): loads and shows without a real ad
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

class AppOpenAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    val responseInfo = ResponseInfo(null, null)

    /**
     * The activity is ignored and the callbacks fire without anything being drawn; the real ad is
     * displayed over that activity.
     */
    fun show(activity: Activity) = MobileAds.showFullScreen({ fullScreenContentCallback }, onPaidEventListener)

    abstract class AppOpenAdLoadCallback {
        open fun onAdLoaded(ad: AppOpenAd) {}
        open fun onAdFailedToLoad(error: LoadAdError) {}
    }

    companion object {
        @JvmStatic fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) =
            MobileAds.answerLoad({ callback.onAdLoaded(AppOpenAd(adUnitId)) }, callback::onAdFailedToLoad)
    }
}
