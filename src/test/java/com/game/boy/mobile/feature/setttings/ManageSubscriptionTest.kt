/*
 * Checks that Settings' manage subscription entry opens Play's subscriptions page for the plan the
 * user owns. The test opens Main, switches the bottom bar to Settings and takes SettingsFragment
 * as the primary fragment of the nav host. It then pushes an owned weekly1 subscription into the
 * purchase manager's LiveData and clicks the preference. The store state is reset after the test.
 */
package com.game.boy.mobile.feature.setttings

import ads.ID
import ads.purchase
import ads.purchaseManager
import ads.resetStore
import ads.storeApp
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import com.game.boy.R
import com.game.boy.idleMain
import com.game.boy.mobile.feature.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J26: Settings → manage subscription opens Play's subscriptions page for the owned plan. */
@RunWith(RobolectricTestRunner::class)
class ManageSubscriptionTest {
    @After fun tearDown() = resetStore()

    @Test
    fun manageSubscriptionOpensPlaySubscriptions() {
        storeApp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.navView.selectedItemId = R.id.navigation_settings
        // Selecting the tab starts a navigation, so the looper is idled before the fragment is
        // looked up.
        idleMain()
        val settings = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as SettingsFragment
        // The owned subscription is set by the test; Play would report it.
        purchaseManager().purchasesLiveData.value = listOf(purchase("weekly1", autoRenewing = true))
        // The idle lets the fragment observe the new purchase list before the click.
        idleMain()
        // Earlier starts are cleared so that nextStartedActivity is the one started by the click.
        shadowOf(main).clearNextStartedActivities()
        settings.findPreference<Preference>(main.getString(R.string.settings_key_manage_subscription))!!.performClick()
        // The sku is ID followed by the product name, so the URL names the owned weekly1 plan and
        // the app's package.
        assertEquals(
            "https://play.google.com/store/account/subscriptions?sku=${ID}weekly1&package=com.game.boy",
            shadowOf(main).nextStartedActivity.dataString,
        )
    }
}
