/*
 * Drives the app under Robolectric and checks what its start-up and screens send to Firebase
 * Analytics and to the AttributionTracker: the first-open and device-id events, a screen view with
 * an interstitial's paid value, and install-referrer tags as user properties. Each test first uses
 * waitFor to let start-up work off the main thread finish. It then changes state, calls onlineApp
 * or the analytics settings, and drains the main looper with idleMain. The reset after each test
 * puts back the shared switches and clears the tracker's events, because the tracker is a single
 * instance that outlives each test's App.
 */
package app.analytics2

import ads.PurchaseStore
import ads.RemoteConfigKeys
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import attribution.AttributionTracker
import com.game.boy.shared.InterAdsActivity
import com.google.android.gms.ads.MobileAds
import com.game.boy.App
import com.game.boy.idleMain
import com.game.boy.onlineApp
import com.game.boy.waitFor
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J46: analytics and attribution at start: the asset's provider by name, first_open once, device id, install referrer, screen views, ad revenue. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    /**
     * The App Robolectric builds for the test; the tests write its content resolver and
     * preferences directly.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * Firebase.analytics here keeps recorded events and userProperties. Each test clears them just
     * before the step it checks, so logging from start-up is not counted.
     */
    private val firebase = Firebase.analytics

    /**
     * A shared instance whose events list keeps entries from one test to the next, which is why
     * reset clears it.
     */
    private val tracker = AttributionTracker.instance

    @After
    fun reset() {
        // The remote switch, the paid value and the tracker's events live in shared objects, so
        // the next test's App would otherwise see what this test set.
        RemoteConfigKeys.isTrackingAdvId.second = false
        MobileAds.paidValueMicros = 0
        tracker.events.clear()
    }

    @Test
    fun theAssetsProviderGetsTheEventsFirstOpenIsLoggedOnceAndTheDeviceIdIsReported() {
        assertTrue(waitFor { AnalyticsEventBridge.config != null }) // the start-up read of the manifest's asset
        assertEquals(AttributionTracker::class.java.name, AnalyticsEventBridge.config!!.className)
        // ANDROID_ID is set and isTrackingAdvId turned on before onlineApp, so the device-id event
        // carries this known value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        RemoteConfigKeys.isTrackingAdvId.second = true
        firebase.events.clear()

        // The test waits for LOG_FIRST_OPEN to turn true. The extra remote-config reload below
        // must not log first_open again, so its count stays 1 in both Firebase and the tracker.
        onlineApp()
        assertTrue(waitFor { PurchaseStore(app).getValue("LOG_FIRST_OPEN", false) })
        assertTrue(waitFor { firebase.events.any { it.first == "vulcan_device_id" } })
        app.reloadRemoteConfig()
        idleMain()

        assertEquals(1, firebase.events.count { it.first == "vulcan_first_open" })
        assertEquals("device-1", firebase.events.first { it.first == "vulcan_device_id" }.second?.getString("id"))
        assertEquals(1, tracker.events.count { it.first == "vulcan_first_open" })
    }

    @Test
    fun anInterstitialsPaidValueReachesFirebaseAndTheProviderInUnits() {
        assertTrue(waitFor { AnalyticsEventBridge.config != null })
        onlineApp()
        // 1_500_000 micros is 1.5 in units, the value both the ad_impression event and the
        // tracker's revenue entry must show.
        MobileAds.paidValueMicros = 1_500_000
        firebase.events.clear()

        // Building InterAdsActivity shows the interstitial; idleMain lets its paid-value and
        // screen-view logging run.
        Robolectric.buildActivity(InterAdsActivity::class.java).setup()
        idleMain()
        // The screen shown is logged as a screen view.
        assertEquals("InterAdsActivity", firebase.events.first { it.first == "screen_view" }.second?.getString("screen_name"))

        val impression = firebase.events.single { it.first == "ad_impression" }.second!!
        assertEquals(1.5, impression.getDouble("value"), 0.0)
        assertEquals("admob", impression.getString("ad_platform"))
        // monetizationNetwork is left out of the comparison, so any value there passes.
        val revenue = tracker.events.single { it.first == "ad_revenue" }.second
        assertEquals(mapOf("revenue" to 1.5, "currency" to "USD", "adType" to "INTER", "mediationNetwork" to "admob"),
            revenue.filterKeys { it != "monetizationNetwork" })
    }

    @Test
    fun installReferrerTagsBecomeUserPropertiesOncePerInstall() {
        val store = PurchaseStore(app)
        assertTrue(waitFor { store.getValue("PREF_REFERRAL_INFO", false) }) // tried at start, with no Play Store
        playStoreWithReferrer("utm_source=google&utm_medium=cpc&utm_campaign=retro")
        // PREF_REFERRAL_INFO was set to true at start, so it is written back to false in the
        // preferences file named after the package. That makes trackInstallReferrer try again now
        // that a referrer service exists.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putBoolean("PREF_REFERRAL_INFO", false).commit()
        firebase.userProperties.clear()

        // Each utm tag in the referrer becomes a user property with an Android_ prefix:
        // utm_source=google gives Android_utm_source=google.
        app.getAnalyticsSettings().trackInstallReferrer()
        idleMain()
        assertEquals(
            mapOf("Android_utm_source" to "google", "Android_utm_medium" to "cpc", "Android_utm_campaign" to "retro"),
            firebase.userProperties.toMap(),
        )

        // Once the tags are stored the flag is true again, so a second call adds no properties, as
        // the empty map after it shows.
        assertTrue(waitFor { store.getValue("PREF_REFERRAL_INFO", false) })
        firebase.userProperties.clear()
        app.getAnalyticsSettings().trackInstallReferrer()
        idleMain()
        assertTrue(firebase.userProperties.isEmpty())
    }

    @Suppress("DEPRECATION")
    private fun playStoreWithReferrer(referrer: String) {
        // Installs a store package and routes the bind intent for the referrer service to a local
        // stub, so the install-referrer client can find and bind it.
        val service = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val packages = shadowOf(app.packageManager)
        packages.installPackage(PackageInfo().apply {
            packageName = service.packageName
            versionCode = 90_000_000
            applicationInfo = ApplicationInfo().apply { packageName = service.packageName }
        })
        packages.addResolveInfoForIntent(
            Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = service.packageName; name = service.className } },
        )
        // The stub's one override answers every request with a bundle holding the given referrer
        // under install_referrer.
        shadowOf(app).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = Bundle().apply { putString("install_referrer", referrer) }
        })
    }
}
