/*
 * Exposes three remote config flags as Booleans. Each access reads the second component of the key
 * again and casts it, which throws if that value is not a Boolean.
 */
package app.billing.support

import analytics.events.RemoteConfigKeys

object FlagReader {
    val isShowDSDiscount: Boolean
        get() = RemoteConfigKeys.showDSDiscount.second as Boolean
    val isShowInterAdsAfterBack: Boolean
        get() = RemoteConfigKeys.showInterAdsAfterBack.second as Boolean
    val isShowLanguageScreen: Boolean
        get() = RemoteConfigKeys.showLanguageScreen.second as Boolean
}
