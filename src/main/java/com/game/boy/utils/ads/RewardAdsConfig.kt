/*
 * Holds one flag, enableAdsWhenPlayGame, which is off by default.
 */
package com.game.boy.utils.ads

import androidx.annotation.Keep

@Keep
data class RewardAdsConfig(
    val enableAdsWhenPlayGame: Boolean = false
)
