/*
 * A single switch for interstitial ads, on by default; @Keep keeps its name for reflection.
 */
package com.game.boy.utils.ads

import androidx.annotation.Keep

@Keep
data class InterConfig(
    val enableInterAds: Boolean = true,
)
