/*
 * Holds ad unit ids parsed from a remote-config JSON string, and offers lookups for the native ad
 * ids. Each getter reads the remote value, parses it fresh on every call and falls back to an
 * empty string when parsing fails or yields null.
 */
package com.game.boy.utils.ads

import analytics.events.RemoteConfigKeys
import androidx.annotation.Keep
import app.common.createGson
import com.google.gson.reflect.TypeToken

@Keep
data class AdsConfigId(
    val interAdsId: String = "",
    val openAdsId: String = "",
    val bannerAdsId: String = "",
    val bannerAdsCollapseId: String = "",
    val bannerAdsSplashId: String = "",
    val nativeAdsId: String = "",
    val nativeAdsFullScreenId: String = "",
    val nativeAdsSelectLanguageId: String = "",
    val nativeAdsOBId: String = "",
    val rewardedAdsId : String = ""
) {
    companion object {
        fun parseConfig(json: String): AdsConfigId? {
            // Any exception during parsing becomes null, so callers treat malformed JSON the same
            // as absent config.
            try {
                return createGson().fromJson(json, object : TypeToken<AdsConfigId>() {}.type)
            } catch (ex: Exception) {
                return null
            }
        }

        fun getRemoteNativeFullScreenId(): String {
            // The cast sits outside parseConfig's try, so a non-String remote value throws here
            // instead of returning an empty string.
            val json = RemoteConfigKeys.adsUnitIds.second as String
            return parseConfig(json)?.nativeAdsFullScreenId ?: ""
        }

        fun getRemoteNativeAdsId(): String {
            val json = RemoteConfigKeys.adsUnitIds.second as String
            return parseConfig(json)?.nativeAdsId ?: ""
        }

        fun getRemoteNativeAdsOBId(): String {
            val json = RemoteConfigKeys.adsUnitIds.second as String
            return parseConfig(json)?.nativeAdsOBId ?: ""
        }

        fun getRemoteNativeSelectLanguageId(): String {
            val json = RemoteConfigKeys.adsUnitIds.second as String
            return parseConfig(json)?.nativeAdsSelectLanguageId ?: ""
        }
    }
}
