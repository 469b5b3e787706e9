/*
 * Chooses between opening Q&A through openQna and calling launchDs, depending on the user's
 * purchase state. Both launchDs calls pass false as their first argument and differ in the second
 * flag and the screen type.
 */
package app.library

import logging.Logger
import actions.ThreeArgAction
import ads.PurchaseManager
import android.app.Activity
import app.billing.support.PurchaseHelper

/**
 * Routes navigation to the Q&A screen and to the direct store.
 */

class MainNavigationCoordinator(
    private val activity: Activity,
    private val billingClientManager: PurchaseManager,
    private val fromScreen: String,
    private val launchDs: ThreeArgAction,
    private val openQna: (Int, Boolean) -> Unit,
) {
    fun navigateToQnAOrStore(
        selectScreen: Int,
        showMainZennoTo: () -> Unit,
    ) {
        // Subscribed users go to Q&A with isHideAds true. All others get the caller's
        // showMainZennoTo instead, and selectScreen is not used on that path.
        if (billingClientManager.isSubscribed()) {
            navigateToQnA(selectScreen, true)
        } else {
            showMainZennoTo()
        }
    }

    fun navigateToQnA(selectScreen: Int, isHideAds: Boolean) {
        Logger.debug.log(
            "Lorin - MainNavigationCoordinator - navToQnA(screen=%d, offline=%s)",
            selectScreen, isHideAds,
        )
        openQna(selectScreen, isHideAds)
    }

    fun openRemoveAdsDialog2(
        condition: analytics.events.ScreenType,
    ) {
        Logger.debug.log(
            "Lorin - MainNavigationCoordinator - openRemoveAdsDialog(%s, from=%s)",
            condition, fromScreen,
        )
        // Uses the same launcher as showMainZennoTo2, but with the second flag true and the
        // caller's screen type.
        launchDs.invoke(false, true, condition)
    }

    fun showMainZennoTo2() {
        // Entitlement here is checked through PurchaseHelper.isEntitled, not the isSubscribed
        // check used in navigateToQnAOrStore. Entitled users get no launch and no log.
        if (PurchaseHelper.isEntitled(billingClientManager)) return
        Logger.debug.log(
            "Lorin - MainNavigationCoordinator - showMainZennoTo(from=%s)",
            fromScreen,
        )
        launchDs.invoke(false, false, analytics.events.ScreenType.PREMIUM_ICON)
    }
}
