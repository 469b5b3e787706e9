package ads

import co.solvaza.library.objects.MyPair
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import android.content.Intent
import com.game.boy.idleMain
import com.game.boy.mobile.pre_launch.SplashActivity
import com.game.boy.waitFor
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.onlineApp
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment

/** Test-only store answers: what Play would return, fed to the app's own billing listeners. */
const val ID = "gba.game.emulator.metaverse."

/** The manager the screens inject. */
fun purchaseManager(): PurchaseManager = GlobalContext.get().get()

/**
 * The online App, its Koin purchase manager started as the App starts its own on the first screen
 * (Koin outlives the test's App, so the two differ after the first test of a run).
 */
fun storeApp() = onlineApp().also { purchaseManager().start() }

/** A screen to start the store from, as the app's callers do. */
fun host(): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java).setup().get().also { shadowOf(it).clearNextStartedActivities() }

fun product(id: String, type: String): ProductDetails {
    val price = """"priceAmountMicros":4990000,"priceCurrencyCode":"USD","formattedPrice":"$4.99""""
    val offer = if (type == "subs") """"subscriptionOfferDetails":[{"basePlanId":"p","offerIdToken":"t","offerTags":[],""" +
        """"pricingPhases":[{$price,"billingPeriod":"P1M","recurrenceMode":1}]}]""" else """"oneTimePurchaseOfferDetails":{$price}"""
    val json = """{"productId":"$ID$id","type":"$type","title":"$id","name":"$id","description":"",$offer}"""
    return ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)
}

fun purchase(id: String, autoRenewing: Boolean = false) = Purchase(
    """{"orderId":"GPA.$id","productId":"$ID$id","purchaseToken":"tok-$id","purchaseState":0,"acknowledged":true,"autoRenewing":$autoRenewing}""", "",
)

private fun ok() = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

/** Play's product-details answer, through the manager's own listener. */
fun PurchaseManager.answerProducts(vararg details: ProductDetails) {
    onProductDetailsResponse(ok(), details.toList())
    idleMain()
}

/** Play reports a purchase (made by the test) through the manager's own listener; the app files it off the main thread. */
fun PurchaseManager.reportPurchase(purchase: Purchase) {
    onPurchasesUpdated(ok(), mutableListOf(purchase))
    check(waitFor { purchase in purchasesLiveData.value.orEmpty() + subPurchasesLiveData.value.orEmpty() }) { "not filed: $purchase" }
}

/** The screens a later start of the app opens (the splash runs again after the first-run path), by class name. */
fun laterStart(): Map<String?, Intent> {
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    idleMain()
    val started = generateSequence { shadowOf(splash).nextStartedActivity }.associateBy { it.component?.className }
    return if (MainActivity::class.java.name in started) started else laterStart()
}

/** Shown with a size, as a control a user can tap. */

/** Statuses of the billing-flow launches logged since the last [clearEvents]. */
fun billingFlows() = events("vulcan_purchase_flow", "status")

/** Products chosen for those launches, by name. */
fun selectedProducts() = events("vulcan_select_product", "product_name")
private fun events(name: String, key: String) = analytics().events.filter { it.first == name }.map { it.second?.getString(key) }
fun clearEvents() = analytics().events.clear()
private fun analytics() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())

private val changed = mutableSetOf<MyPair>()

/** A remote-config value as fetched (kept by later reloads). */
fun remote(pair: MyPair, value: Any) {
    changed += pair
    pair.second = value
    Firebase.remoteConfig.setValueForTest(pair.key, value)
}

/** Puts back remote values and the shared billing state a test changed. */
fun resetStore() {
    changed.forEach { it.second = it.defaultValue; Firebase.remoteConfig.setValueForTest(it.key, it.defaultValue) }
    changed.clear()
    purchaseManager().run {
        resetState()
        purchasesLiveData.value = emptyList()
        subPurchasesLiveData.value = emptyList()
    }
    idleMain()
}
