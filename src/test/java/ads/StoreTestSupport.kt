package ads

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.game.boy.idleMain
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.context.GlobalContext

/** Test-only store answers: what Play would return, fed to the app's own billing listeners. */
fun purchaseManager(): PurchaseManager = GlobalContext.get().get()

fun product(id: String, type: String, micros: Long = 4_990_000): ProductDetails {
    val price = """"priceAmountMicros":$micros,"priceCurrencyCode":"USD","formattedPrice":"$4.99""""
    val offer = if (type == "subs")
        """"subscriptionOfferDetails":[{"basePlanId":"p","offerIdToken":"t-$id","offerTags":[],"pricingPhases":[{$price,"billingPeriod":"P1M","recurrenceMode":1}]}]"""
    else """"oneTimePurchaseOfferDetails":{$price}"""
    val json = """{"productId":"$id","type":"$type","title":"$id","name":"$id","description":"","$offer}""".replace("\"\"s", "\"s").replace("\"\"o", "\"o")
    return ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        .apply { isAccessible = true }.newInstance(json)
}

fun purchase(id: String, autoRenewing: Boolean = false) = Purchase(
    """{"orderId":"GPA.$id","productId":"$id","purchaseToken":"tok-$id","purchaseState":0,"acknowledged":true,"autoRenewing":$autoRenewing}""",
    "",
)

/** Play's product-details answer, through the manager's own listener. */
fun PurchaseManager.answerProducts(vararg details: ProductDetails) {
    onProductDetailsResponse(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), details.toList())
    idleMain()
}

fun FirebaseAnalytics.Companion.loggedNames(): List<String> =
    getInstance(org.robolectric.RuntimeEnvironment.getApplication()).events.map { it.first }
