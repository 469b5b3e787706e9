/*
 * Play-lock styles, each paired with an integer code from 0 to 4, kept by @Keep.
 */
package com.game.boy.shared.game

import androidx.annotation.Keep

@Keep
enum class LockPlayingGameStyle(val style: Int) {
    NONE(0),
    LOCK_TIME_LIMIT_DAILY(1),
    LOCK_BANNER_BREAK(2),
    LOCK_REWARD_AD_REQUIRED(3),
    LOCK_INTERSTITIAL_AD_REQUIRED(4)
}
