/*
 * Banner ad switches for general, game, scan and no-game screens, plus collapsible and splash
 * variants. The refresh interval defaults to 15000.
 */
package com.game.boy.utils.ads

import androidx.annotation.Keep

@Keep
data class BannerConfig(
    val enableBannerAds: Boolean = true,
    val enableBannerAdsGame: Boolean = true,
    val enableBannerAdsScan: Boolean = true,
    val enableBannerAdsNoGame: Boolean = false,
    val enableCollapseBanner: Boolean = false,
    val enableSplashBanner: Boolean = false,
    val timeRefreshBanner: Long = 15000L,
)
