/*
 * Shows an interstitial ad unless PurchaseHelper reports the user entitled, in which case it
 * finishes at once without setting a result. App.isShowingAds is set true when the ad shows and
 * false when it closes. Closing the ad, or a dismissal callback reporting failure, returns
 * RESULT_OK with "RESULT_ON_INTER_CLOSE" set to true and finishes.
 */
package com.game.boy.shared

import ads.AdListener2
import ads.AdsManager
import ads.PurchaseManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.billing.support.PurchaseHelper
import com.game.boy.App
import org.koin.android.ext.android.inject

class InterAdsActivity : FragmentActivity() {
    private val adsManager: AdsManager by inject()
    private val adsConfig: PurchaseManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On this path setResult is never called, so the caller receives the default
        // RESULT_CANCELED.
        if (PurchaseHelper.isEntitled(adsConfig)){
            finish()
        } else {
            adsManager.showInterstitial(this,
                adId = "",
                requestAd = true,
                callback = object : AdListener2 {
                    override fun onAdShown() {
                        super.onAdShown()
                        App.isShowingAds = true
                    }

                    override fun onAdClosed() {
                        // The flag is cleared before the result is set, so it is already false by
                        // the time the caller gets the result.
                        App.isShowingAds = false
                        setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra("RESULT_ON_INTER_CLOSE", true)
                        })
                        finish()
                    }
                },
                onAdNotificationDismissed = { finishOnAdClosed(this,it) }
            )
        }
    }

    companion object {
        private fun finishOnAdClosed(
            context: InterAdsActivity,
            success: Boolean
        ) {
            // Only a false value finishes here; on true, finishing is left to onAdClosed.
            if (!success) {
                context.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("RESULT_ON_INTER_CLOSE", true)
                })
                context.finish()
            }
        }
    }
}
