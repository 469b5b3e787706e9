package com.game.boy.mobile.feature

import ads.PurchaseManager
import com.game.boy.shown
import android.app.Activity
import com.android.billingclient.api.Purchase
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.*
import androidx.core.view.children
import app.game.overlay.tap
import com.game.boy.mobile.feature.game.control
import config.ConfigRepository
import org.koin.core.context.GlobalContext
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.test.core.app.ApplicationProvider
import com.game.boy.R
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.setttings.SettingsFragment
import com.game.boy.idleMain
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The main screen (as the splash opens it) switched to its Settings tab, tapped by its name (each tab shows its name). */
fun openSettings(): Pair<ActivityController<MainActivity>, SettingsFragment> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup()
    val tabs = main.get().findViewById<BottomNavigationView>(R.id.nav_view)
    listOf(R.string.nav_home, R.string.nav_favorites, R.string.nav_systems, R.string.nav_settings).map { control(tabs, main.get().getString(it)) }.last().performClick()
    idleMain()
    val host = main.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    return main to host.childFragmentManager.primaryNavigationFragment as SettingsFragment
}

fun SettingsFragment.pref(key: Int): Preference = findPreference(getString(key))!!

/** A tap on the Settings entry [key]. */
fun SettingsFragment.tap(key: Int) {
    pref(key).performClick()
    idleMain()
}

/** Shown, with a size, inside its window (a 360x640 dp screen in the tests that set one). */
fun View.inSight(): Boolean {
    val at = IntArray(2).also(::getLocationInWindow)
    return shown() && at[1] + height <= rootView.height
}

/** A user's tap on a control in sight. */
fun View.tapShown() {
    check(inSight()) { "not in sight: $this" }
    tap()
}

/** Activities started since the last call, oldest first. */
fun startedActivities(): List<Intent> =
    generateSequence { shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity }.toList().asReversed()

/** The Koin-held app preferences (ConfigRepository), emptied after a test that wrote them. */
fun appPrefs(): ConfigRepository = GlobalContext.get().get()

fun clearAppPrefs() = appPrefs().sharedPreferences.edit().clear().commit()

/** All semantics nodes of the activity's Compose content, in tree order. */
fun composeNodes(activity: Activity): List<SemanticsNode> {
    fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap(::views) ?: emptySequence())
    val root = views(activity.window.decorView).filterIsInstance<ViewRootForTest>().first()
    fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
    return nodes(root.semanticsOwner.unmergedRootSemanticsNode)
}

fun SemanticsNode.text(): String = config.getOrNull(SemanticsProperties.Text)?.joinToString() ?: ""

/** A tap on the node, shown with a size: its own click action, or that of the nearest clickable ancestor. */
fun SemanticsNode.click() {
    check(layoutInfo.isPlaced && size.width > 0 && size.height > 0) { "$this is not shown with a size" }
    generateSequence(this) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
    idleMain()
}

/** Play billing's answer for a user who bought [product] (billing itself answers unpaid here). */
fun ownProduct(product: String) {
    GlobalContext.get().get<PurchaseManager>().subPurchasesLiveData.value =
        listOf(Purchase("""{"orderId":"GPA.test","productIds":["$product"],"purchaseState":0,"purchaseToken":"t","autoRenewing":true}""", ""))
}

fun dropPurchases() { GlobalContext.get().get<PurchaseManager>().subPurchasesLiveData.value = emptyList() }
