/*
 * Holds event name strings, both as constants and as functions that return them. Many members are
 * aliases that return the same string, so changing one constant changes every alias that reads it.
 * Callers that use different aliases still log the same event name.
 */
package analytics.events

/** Analytics event names; the parameter keys are in AnalyticsParams, their values in AnalyticsEvents. */
object AdsEventTracker {
    const val event = "theme"
    const val purchaseClickEvent = "ds_purchase_click"
    const val zennoToView = "ds_view"
    /**
     * Same value as zennoToView, "ds_view". The functions screenViewEvent, screenView,
     * screenEvent, getScreenEvent and getResumeEvent all return it too.
     */
    const val dsView = zennoToView
    const val dsClose = "ds_close"
    /**
     * Alias of purchaseClickEvent. The functions purchaseClickEvent, getDsPurchaseEvent and
     * getPurchaseEvent all return the same string.
     */
    const val dsPurchaseClick = purchaseClickEvent
    const val dialogShowEvent = "remove_ads_dialog_view"
    const val cheatAction = "cheat"
    const val cheatCodes = "cheat_codes"

    /**
     * Returns "settings", which differs from the constant event and from getEvent(), both "theme".
     */
    fun event() = "settings"
    fun getEvent() = event
    fun purchaseClickEvent() = purchaseClickEvent
    fun getDsPurchaseEvent() = purchaseClickEvent
    fun getPurchaseEvent() = purchaseClickEvent
    fun screenViewEvent() = zennoToView
    fun screenView() = zennoToView
    fun screenEvent() = zennoToView
    fun getScreenEvent() = zennoToView
    fun getResumeEvent() = zennoToView
    fun screenCloseEvent() = dsClose
    fun getDestroyEvent() = dsClose
    fun searchEvent() = "search"
    fun gameActionEvent() = "game_action"
    fun launchEvent() = "play_game"
    fun gameCountEvent() = "game_count"
    fun eventName() = "library"
    fun getEventName() = "news_game"
    fun saveSyncEvent() = "save_sync"
    fun changeFolderEvent() = "change_folder"
    fun getNextEvent() = "onboarding"
    /**
     * Returns the same "onboarding" string as getNextEvent.
     */
    fun getTracker() = getNextEvent()
    fun reportEvent() = "problem_report"
    fun linkClickEvent() = "download_link"
    fun getInstance() = "download_guide"
    fun dismissEvent() = "dialog_dismiss"
    fun nativeAdClickEvent() = "native_ad_click"
    fun nativeAdImpressionEvent() = "native_ad_impression"
    fun adShown() = nativeAdImpressionEvent()
    /**
     * adSuccess, adShown and nativeAdImpressionEvent all yield "native_ad_impression". Likewise
     * adFailure equals adFailed.
     */
    fun adSuccess() = adShown()
    fun adFailed() = "native_ad_fail"
    fun adFailure() = adFailed()
    fun getAdOpenedEvent() = "native_ad_open"
    fun getAdClosedEvent() = "native_ad_close"
    fun lockRewardScreenEvent() = "lock_reward_view"
    fun rewardAdClickEvent() = "lock_reward_watch_click"
}
