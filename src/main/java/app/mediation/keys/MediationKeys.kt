package app.mediation.keys

/** The mediation ad unit keys for banner, interstitial and rewarded requests. */
data class MediationKeys(val bannerKey: String, val interKey: String, val rewardKey: String)
