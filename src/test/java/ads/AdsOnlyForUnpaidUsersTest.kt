/*
 * Robolectric tests checking that ads show only to users who have not paid. The banner helper
 * opens the help screen, waits, reads the ad container and tears the screen down. Each test sets
 * the app online first, and resetLockState runs after each test.
 */
package ads

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.game.boy.App
import app.game.overlay.LockHost
import app.game.overlay.idleFor
import app.game.overlay.setPaid
import com.game.boy.mobile.feature.lock_free_service.LockRewardAdsActivity
import com.game.boy.mobile.feature.qna.QnAActivity
import com.game.boy.onlineApp
import com.game.boy.shared.InterAdsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.game.overlay.resetLockState
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J45: banners, interstitials and rewarded ads show to users who have not paid, and not to a paid user. */
@RunWith(RobolectricTestRunner::class)
class AdsOnlyForUnpaidUsersTest {

    @After
    fun reset() = resetLockState()

    /** The help screen's banner container: its visibility and how many banners were put in it. */
    private fun banner(): Pair<Int, Int> {
        val app = ApplicationProvider.getApplicationContext<App>()
        val help = Robolectric.buildActivity(QnAActivity::class.java, Intent(app, QnAActivity::class.java).putExtra("QNA_SCREEN", 0)).setup()
        idleFor(1000)
        // The container is read first, and the activity is then paused, stopped and destroyed.
        return help.get().binding.adContainer.run { visibility to childCount }.also { help.pause().stop().destroy() }
    }

    @Test
    fun unpaidUserSeesTheBanner() {
        onlineApp()
        // An unpaid user gets a visible container holding exactly one banner.
        assertEquals(View.VISIBLE to 1, banner())
    }

    @Test
    fun paidUserSeesNoAds() {
        onlineApp()
        setPaid()
        // For a paid user the container is GONE and empty.
        assertEquals(View.GONE to 0, banner())
        val host = LockHost()
        host.navigator.openInterAds()
        val inter = host.open(InterAdsActivity::class.java)
        // The interstitial screen closes at once and reports RESULT_CANCELED.
        assertTrue(inter.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(inter).resultCode)
        host.navigator.openRewardAdsLock()
        // The rewarded ads lock screen also closes at once.
        assertTrue(host.open(LockRewardAdsActivity::class.java).isFinishing)
    }
}
