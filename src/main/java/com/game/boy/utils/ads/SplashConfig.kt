/*
 * Holds the first and next splash ad types as AdFormat integer values, both interstitial by
 * default.
 */
package com.game.boy.utils.ads

import androidx.annotation.Keep
import com.google.android.gms.ads.AdFormat

@Keep
data class SplashConfig(
    val splashAdsTypeFirst: Int = AdFormat.INTERSTITIAL.value,
    val splashAdsTypeNext: Int = AdFormat.INTERSTITIAL.value,
)
