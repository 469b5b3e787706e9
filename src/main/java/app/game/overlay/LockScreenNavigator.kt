/*
 * Starts the lock and ad screens through one ActivityResultLauncher with a fade transition, so
 * their results return to whichever caller registered that launcher. Purchase requests bypass the
 * launcher and go to DsLauncher.
 */
package app.game.overlay

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import analytics.events.ScreenType
import app.billing.support.DsLauncher
import com.game.boy.mobile.feature.lock_free_service.LockRewardAdsActivity
import com.game.boy.mobile.feature.lock_premium_case_1.LockFreeToPlayActivity
import com.game.boy.mobile.feature.lock_premium_case_2.LockBannerActivity
import com.game.boy.shared.InterAdsActivity
import utils.AdPlacement

/**
 * Opens the purchase flow and the lock and ads screens.
 */
class LockScreenNavigator(
    private val activity: Activity,
    private val resultLauncher: ActivityResultLauncher<Intent>
) {

    fun launchPurchase(
        dsCondition: ScreenType,
        fromScreen: AdPlacement,
        onPurchased: () -> Unit = {}
    ) {
        // Forwards the screen type, placement and callback unchanged; onPurchased defaults to a
        // no-op.
        DsLauncher.launchRemoveAdsFlow(activity, false, true, dsCondition, fromScreen, onPurchased)
    }

    fun launchActivity(target: Class<*>) {
        val intent = Intent(activity, target)
        // The platform fade animations replace the default activity transition for every screen
        // opened here.
        val options = ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out)
        resultLauncher.launch(intent, options)
    }

    /**
     * Each open method differs only in the target class it hands to launchActivity.
     */
    fun openInterAds() {
        launchActivity(InterAdsActivity::class.java)
    }

    fun openBannerLock() {
        launchActivity(LockBannerActivity::class.java)
    }

    fun openFreeToPlayLock() {
        launchActivity(LockFreeToPlayActivity::class.java)
    }

    fun openRewardAdsLock() {
        launchActivity(LockRewardAdsActivity::class.java)
    }

}
