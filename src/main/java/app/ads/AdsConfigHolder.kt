package app.ads

import analytics.AdType
import android.app.Application
import android.os.Bundle

typealias MediationExtras = List<Pair<Class<*>, Bundle>>

/** App-wide ads settings and the network extras each ad request carries. */
class AdsConfigHolder(
    app: Application,
    val adUnitIds: LinkedHashMap<String, String>,
    val isDebug: Boolean,
    val isTestMode: Boolean,
    val appId: String,
    val appName: String,
    val supportEmail: String,
    val privacyPolicyUrl: String,
) {
    private var extrasProvider: (AdType) -> MediationExtras = { emptyList() }

    fun setMediationExtrasProvider(provider: (AdType) -> MediationExtras) {
        extrasProvider = provider
    }

    fun mediationExtras(type: AdType): MediationExtras = extrasProvider(type)

    /** A debug build requests ads only in test mode. */
    fun isAdsEnabled(): Boolean = !isDebug || isTestMode
}
