/*
 * Runs the interstitial break by hand, with a BannerAdsController built on a LockHost's activity,
 * the progress overlay layout, and Koin's ad and purchase managers. requestPurchase shows the
 * overlay, and a tap on it opens the store screen with the lock_interstitial_ad_break condition
 * while the countdown goes on. When the countdown ends, the overlay hides and the navigator starts
 * InterAdsActivity, which finishes with RESULT_OK and the inter-close flag. Time moves only
 * through idleFor with the Choreographer paused, so frames and the countdown follow the same
 * clock.
 */
package app.game.overlay

import ads.AdsManager
import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import com.game.boy.databinding.LayoutProgressInterAdsBinding
import com.game.boy.onlineApp
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.shared.InterAdsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J20: the interstitial break: a 5-second overlay (tap to buy instead), then one interstitial, then play resumes. */
@RunWith(RobolectricTestRunner::class)
class InterstitialBreakTest {

    /**
     * resetLockState puts back the Koin singletons, remote values and ad settings this test
     * touched.
     */
    @After
    fun reset() = resetLockState()

    @Test
    fun progressOverlayThenInterstitialThenBackToTheGame() {
        onlineApp()
        val host = LockHost()
        val views = LayoutProgressInterAdsBinding.inflate(host.activity.layoutInflater)
        host.activity.setContentView(views.root)
        val koin = GlobalContext.get()
        val controller = BannerAdsController(host.activity, host.activity, koin.get(),
            InterAdsProgress(host.activity, null, views.root, views.pbInterAds, views.tvAds),
            host.navigator, purchaseManager(), koin.get<AdsManager>()) { Configuration.ORIENTATION_PORTRAIT }

        controller.requestPurchase {}
        assertEquals(View.VISIBLE, views.root.visibility)
        idleFor(20) // a frame: the overlay is laid out
        views.root.tap()
        val store = shadowOf(host.activity).nextStartedActivity
        assertEquals(DsAtLaunchV4Activity::class.java.name, store.component?.className)
        assertEquals("lock_interstitial_ad_break", store.condition())

        idleFor(1300) // 2.5 s into the countdown, the tap took 1.2 s
        assertTrue(views.tvAds.text.toString(), views.tvAds.text.contains("2") || views.tvAds.text.contains("3"))
        assertEquals(Color.WHITE, views.tvAds.currentTextColor) // read on the black game view
        // Another 3 s runs past the 5-second countdown, which was 2.5 s along, so the overlay must
        // be gone.
        idleFor(3000)
        assertEquals(View.GONE, views.root.visibility)
        val ad = host.open(InterAdsActivity::class.java)
        assertTrue(ad.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(ad).resultCode)
        assertTrue(shadowOf(ad).resultIntent.getBooleanExtra("RESULT_ON_INTER_CLOSE", false))
    }
}
