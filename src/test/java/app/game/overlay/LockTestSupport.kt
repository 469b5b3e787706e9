package app.game.overlay

import ads.AdsManager
import com.game.boy.shown
import ads.PurchaseManager
import ads.banner.AdsConfigManager
import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import co.solvaza.library.objects.MyPair
import com.android.billingclient.api.Purchase
import com.game.boy.idleMain
import com.game.boy.mobile.feature.game.control
import com.game.boy.onlineApp
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowChoreographer
import android.view.View
import java.time.Duration

/** Screens open the lock screens as the game screen does: a LockScreenNavigator on its result launcher. */
class LockHost {
    init {
        // Animation frames run as the test clock moves, not all at once (which would move the clock past the countdowns).
        ShadowChoreographer.setPaused(true)
    }

    val activity: ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    val results = mutableListOf<ActivityResult>()
    val navigator = LockScreenNavigator(activity,
        activity.activityResultRegistry.register("lock", ActivityResultContracts.StartActivityForResult()) { results += it })

    /** Starts the screen the navigator asked for, with the intent it built. */
    fun <T : Activity> open(type: Class<T>): T {
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        check(intent.component?.className == type.name) { "started $intent" }
        return Robolectric.buildActivity(type, intent).setup().get().also { idleFor(100) }
    }
}

fun purchaseManager(): PurchaseManager = GlobalContext.get().get()

fun purchase(productId: String, time: Long = System.currentTimeMillis()) =
    Purchase("""{"productId":"$productId","purchaseTime":$time,"purchaseToken":"token-$productId","purchaseState":1}""", "")

/** Paid as the code reads it: the purchase list holds a remove-ads product (set by the test alone). */
fun setPaid() {
    purchaseManager().subPurchasesLiveData.value = listOf(purchase("gba.game.emulator.metaverse.removeads"))
    idleMain()
}

private val touchedKeys = mutableSetOf<MyPair>()

/** Sets a remote-config value and reloads the config through the App, as a fetch would. */
fun setRemoteConfig(key: MyPair, value: Any) {
    touchedKeys += key
    FirebaseRemoteConfig.getInstance().setValueForTest(key.key, value)
    onlineApp()
}

/**
 * Puts back what the tests changed, Koin's singletons included (they outlive each test's App): purchases, ad loads
 * still to be answered (Robolectric clears the looper), remote config, ad settings and answers.
 */
fun resetLockState() {
    idleMain()
    ShadowChoreographer.setPaused(false)
    purchaseManager().purchasesLiveData.value = emptyList()
    purchaseManager().subPurchasesLiveData.value = emptyList()
    GlobalContext.get().get<AdsManager>().run { setRewardedAd(null); setInterstitialAd(null) }
    touchedKeys.forEach {
        FirebaseRemoteConfig.getInstance().setValueForTest(it.key, it.defaultValue)
        it.second = it.defaultValue
    }
    touchedKeys.clear()
    MobileAds.failLoads = false
    val gson = AdsConfigManager.getGson()
    runBlocking {
        AdsConfigManager.applyRemoteConfig(
            gson.toJson(com.game.boy.utils.ads.BannerConfig()), gson.toJson(com.game.boy.utils.ads.NativeConfig()), null, null,
            gson.toJson(com.game.boy.utils.ads.InterConfig()), gson.toJson(com.game.boy.utils.ads.RewardAdsConfig()),
            gson.toJson(com.game.boy.utils.ads.LockInterAdsConfig()), gson.toJson(com.game.boy.utils.ads.LockRewardAdsConfig()),
        )
    }
}

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Waits for work on background threads that ends on the main thread; the ad answers come as the clock moves. */
fun <T : Any> await(seconds: Int = 10, value: () -> T?): T {
    repeat(seconds * 20) {
        idleFor(50)
        value()?.let { return it }
        Thread.sleep(50)
    }
    error("timed out")
}

/** A tap as a user makes it on a shown view with a size (clicks are debounced by time since the last one, and since boot), then what follows. */
fun View.tap() {
    check(shown()) { "$this is not shown with a size" }
    ShadowSystemClock.advanceBy(Duration.ofMillis(1100))
    performClick()
    idleFor(100)
}

/** A tap on the control labelled [label] (shown, with a size), found by its word as a user finds it. */
fun Activity.tapLabel(label: Int) = control(window.decorView, getString(label)).tap()

fun Intent.condition(): String? = getStringExtra("KEY_DS_CONDITION")
