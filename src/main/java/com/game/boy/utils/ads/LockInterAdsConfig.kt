/*
 * Holds one free play time in milliseconds, defaulting to twenty seconds.
 */
package com.game.boy.utils.ads

import androidx.annotation.Keep
import kotlin.time.Duration.Companion.seconds

@Keep
data class LockInterAdsConfig
    (
    val freeTimeToPlay: Long = 20.seconds.inWholeMilliseconds
)
