package app.purchase

import ads.host
import ads.laterStart
import ads.purchase
import ads.purchaseManager
import ads.resetStore
import ads.storeApp
import android.provider.Settings
import app.game.overlay.idleFor
import com.game.boy.idleMain
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import config.ConfigRepository
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.game.boy.setNetwork
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** J27: a purchase on the at-launch store leaves a 24-h offline licence, honoured by later starts offline, ended by a reboot or by time. */
@RunWith(RobolectricTestRunner::class)
class OfflineLicenceTest {
    @After fun tearDown() = resetStore()

    @Test
    fun purchaseLeavesAnOfflineLeaseUntilRebootOrExpiry() {
        val app = storeApp()
        Settings.Global.putInt(app.contentResolver, Settings.Global.BOOT_COUNT, 5)
        var purchased = false
        val main = host() // Splash opens it over the main screen
        DsAtLaunchV4Activity.launch(main, false, false, "at_launch", null, { purchased = true }, {})
        val store = Robolectric.buildActivity(DsAtLaunchV4Activity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Play reports a weekly subscription (made by the test): the store closes and leaves a lease.
        purchaseManager().purchasesLiveData.value = listOf(purchase("weekly1", autoRenewing = true))
        idleMain()
        assertTrue(store.isFinishing && purchased)

        fun licence(): LicenseState = LicenseViewModel(ConfigRepository(app)).run {
            refreshPurchase(app)
            runBlocking { withTimeout(5_000) { state.filterNotNull().first() } }
        }
        assertEquals(LicenseState.NotLicensed, licence()) // online, billing decides
        app.setNetwork()
        assertEquals(LicenseState.OfflineLicensed, licence())
        // A later start offline, where billing knows no purchase: the lease counts as paid (no at-launch store, no banner).
        purchaseManager().purchasesLiveData.value = emptyList()
        fun banners() = host().run { idleFor(2000); binding.adContainer.childCount }
        assertEquals(setOf(MainActivity::class.java.name), laterStart().keys)
        assertEquals(0, banners())
        Settings.Global.putInt(app.contentResolver, Settings.Global.BOOT_COUNT, 6)
        assertEquals(LicenseState.OfflineExpired, licence())
        assertTrue(DsAtLaunchV4Activity::class.java.name in laterStart().keys)
        assertEquals(1, banners())
        Settings.Global.putInt(app.contentResolver, Settings.Global.BOOT_COUNT, 5)
        ShadowSystemClock.advanceBy(Duration.ofHours(25))
        assertEquals(LicenseState.OfflineExpired, licence())
    }
}
