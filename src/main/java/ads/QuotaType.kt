package ads

/** What a quota counts. */
enum class QuotaType { INTERSTITIAL, REWARDED, BANNER, NATIVE, APP_OPEN }
