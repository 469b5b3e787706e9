/*
 * Holds reward ad settings: an enable flag, a failure limit of five, and two millisecond durations
 * that each default to 120 seconds.
 */
package com.game.boy.utils.ads

import androidx.annotation.Keep
import kotlin.time.Duration.Companion.seconds

@Keep
data class LockRewardAdsConfig(
    val isEnable: Boolean = true,
    val limitAdsFail: Int = 5,
    val freeTimeToPlay: Long = 120.seconds.inWholeMilliseconds,
    val extraTime: Long = 120.seconds.inWholeMilliseconds
)
