// Stands in for Google Mobile Ads' rewarded ad (play-services-ads, not served): loads, shows and rewards without a real ad
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.ResponseInfo

interface RewardItem {
    val amount: Int
    val type: String
}

class RewardedAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    val responseInfo = ResponseInfo(null, null)
    /**
     * Every ad rewards an amount of 1 of type "reward"; the real reward comes from the ad unit's
     * settings.
     */
    val rewardItem: RewardItem = object : RewardItem {
        override val amount = 1
        override val type = "reward"
        override fun toString() = "RewardItem($amount $type)"
    }

    /**
     * The activity argument is unused here.
     */
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) =
        MobileAds.showFullScreen({ fullScreenContentCallback }, onPaidEventListener) { listener.onUserEarnedReward(rewardItem) }

    companion object {
        @JvmStatic fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) =
            MobileAds.answerLoad({ callback.onAdLoaded(RewardedAd(adUnitId)) }, callback::onAdFailedToLoad)
    }
}

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
