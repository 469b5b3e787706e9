/*
 * Holds native ad flags that are all off by default, an onboarding preload count of zero, and an
 * onboarding slide list that defaults to 0, 1 and 2.
 */
package com.game.boy.utils.ads

import androidx.annotation.Keep

@Keep
data class NativeConfig(
    val nativeAtNewGames: Boolean = false,
    val nativeAtNoGame: Boolean = false,
    val nativeAtSelectLanguage: Boolean = false,
    val nativeSmallAtOb: Boolean = false,
    val nativeMediumAtOb: Boolean = false,

    val nativeFullScreenAtOb: Boolean = false,
    val onboardingNativePreloadCount: Int = 0,
    val onboardingNativeSlides: ArrayList<Int> = arrayListOf(0, 1, 2)
)
