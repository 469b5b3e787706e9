package analytics.events

/** Where a store screen was opened from; sent lowercased as the ds condition. */
enum class ScreenType {
    ONBOARDING, SETTING, PREMIUM_BANNER, PREMIUM_ICON, SYNC_GAME, OFFLINE_PLAY_MODE, LOCK_GAME, LOCK_THEME,
    LOCK_BANNER_BREAK, LOCK_INTERSTITIAL_AD_BREAK, LOCK_REWARD_AD_BREAK, LOCK_TIME_LIMIT_DAILY
}
