/*
 * Shows two ad slots for the language screen: a collapsible bottom banner with a spinner until its
 * load callback fires, and a native ad that appears only after a successful load. Each composable
 * remembers its ad or a MutableState and passes it to AdsManager with a listener. That listener
 * updates the state to drive recomposition, and each composable frees its ad on dispose.
 */
package app.language.ui

import ads.AdsListener
import ads.AdsManager

import logging.Logger

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView

import com.game.boy.utils.ads.AdsConfigId
import com.game.boy.utils.custom_native_ad.TemplateView
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd

@Composable
fun BannerAdContainer(
    activity: Activity,
    modifier: Modifier = Modifier,
    adsManager: AdsManager
) {
    // Remembered so recompositions reuse one AdView; that same instance is loaded, shown by
    // AndroidView and destroyed on dispose.
    val bannerAdView = remember { AdView(activity) }

    // True while waiting for the banner: it starts true and drives the spinner below, and only the
    // load callback sets it false.
    val bannerVisible = remember { mutableStateOf(true) }

    DisposableEffect(Unit) {
        // Keyed on Unit, so this runs once, when the container leaves the composition.
        onDispose { bannerAdView.destroy() }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.navigationBars)
            .background(Color(0xFFF5F6F8)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.navigationBars),
            contentAlignment = Alignment.Center
        ) {
            // The factory runs once per view creation, starting the banner load and returning the
            // remembered AdView to be embedded.
            AndroidView(
                factory = { context ->
                    loadCollapsibleBanner(adsManager, bannerAdView, bannerVisible, context)
                },
                modifier = Modifier.fillMaxWidth()
            )

            // Reading the state here makes this scope recompose when the callback flips it, which
            // removes the spinner.
            if (getBannerVisible(bannerVisible)) CircularProgressIndicator()
        }
    }
}

fun getBannerVisible(bannerVisible: MutableState<Boolean>): Boolean = bannerVisible.value

fun setBannerVisible(bannerVisible: MutableState<Boolean>, value: Boolean) {
    bannerVisible.value = value
}

fun loadCollapsibleBanner(
    adsManager: AdsManager,
    bannerAdView: AdView,
    bannerVisible: MutableState<Boolean>,
    context: Context
): AdView {
    val extra = Bundle()
    // AdMob network extras with this key request a collapsible banner anchored at the bottom.
    extra.putString("collapsible", "bottom")

    val adRequest = AdRequest.Builder()
        .addNetworkExtrasBundle(AdMobAdapter::class.java, extra)
        .build()

    adsManager.loadBannerAd(
        screenName = "Select Language Screen",
        adView = bannerAdView,
        listener = object : AdsListener {
            override fun onRequestBannerAd() {
                super.onRequestBannerAd()
                Logger.info("Alex - onRequestBannerAd")
            }

            override fun onBannerAdLoaded(result: Boolean) {
                super.onBannerAdLoaded(result)
                // Runs whether result is true or false, so the spinner is hidden even when the
                // load fails.
                setBannerVisible(bannerVisible, false)
                Logger.debug("Alex - onBannerAdLoaded $result")
            }
        },
        type = "COLLAPSE_BANNER",
        request = adRequest,
    )
    // Returns the caller's AdView so the AndroidView factory can embed it directly.
    return bannerAdView
}

@Composable
fun NativeAdView(ad: NativeAd?) {
    // With a null ad nothing is composed; otherwise the TemplateView is created once, and update
    // sets its template and the ad on each update pass.
    ad?.let {
        AndroidView(
            factory = { context: Context ->
                TemplateView(context)
            },
            update = { view ->
                view.setupTemplate(2131624195)
                view.setNativeAd(it)
            }
        )
    }
}

/**
 * Loads a native ad for the language screen once and shows it when available.
 * The loaded ad is destroyed when the composable leaves the composition.
 */
@Composable
fun NativeAdsContainer(
    activity: Activity,
    modifier: Modifier = Modifier,
    adsManager: AdsManager,
) {
    // Hold loaded native ad
    val nativeAd = remember { mutableStateOf<NativeAd?>(null) }

    // The Unit key starts the load once per entry into the composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        val adId = AdsConfigId.getRemoteNativeSelectLanguageId()
        adsManager.loadNativeAd(
            activity,
            "SELECT_LANGUAGE",
            adId,
            callback = object : AdsManager.NativeAdCallback {
                override fun onSuccess(ad: NativeAd) {
                    Logger.debug("Alex - onSuccess - id:$adId - ${ad.headline}")
                    // Writing the state triggers recomposition, which makes the Box below appear.
                    setNativeAd(nativeAd, ad)
                }

                // Only logs; the state stays null, so nothing is drawn.
                override fun onError(exception: Exception) {
                    Logger.debug("Alex - onError - id:$adId - exception: ${exception.message}")
                }
            }
        )
    }

    DisposableEffect(Unit) {
        onDispose {
            // Reads the state at disposal time, so it destroys whichever ad was last stored, or
            // nothing if none loaded.
            getNativeAd(nativeAd)?.destroy()
        }
    }
    getNativeAd(nativeAd)?.let {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .background(Color.White),
            contentAlignment = Alignment.BottomCenter
        ) {
            NativeAdView(
                ad = getNativeAd(nativeAd)
            )
        }
    }
}

fun getNativeAd(nativeAd: MutableState<NativeAd?>): NativeAd? = nativeAd.value

fun setNativeAd(nativeAd: MutableState<NativeAd?>, ad: NativeAd?) {
    nativeAd.value = ad
}
