package app.launch

import ads.reportPurchase
import ads.resetStore
import ads.storeApp
import analytics.events.FlagStore
import analytics.events.RemoteConfigKeys
import android.content.Intent
import androidx.activity.ComponentActivity
import app.game.overlay.await
import app.game.overlay.condition
import app.game.overlay.idleFor
import app.game.overlay.purchase
import app.game.overlay.purchaseManager
import app.game.overlay.resetLockState
import app.game.overlay.setPaid
import app.retro.CoreSelectionRepository
import com.game.boy.mobile.ds.DsAtLaunchRemoveAdsActivity
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.onlineApp
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.library.db.entity.Game
import com.swordfish.lemuroid.lib.library.db.entity.GameEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J21: with lock style 0, a game beyond the recent-games cap opens the remove-ads store and starts only on a purchase there; recent games play, and all once paid. */
@RunWith(RobolectricTestRunner::class)
class RecentGamesCapTest {

    @After
    fun reset() {
        RemoteConfigKeys.lockPremiumStyle.second = RemoteConfigKeys.lockPremiumStyle.defaultValue
        RemoteConfigKeys.limitRecentGame.second = RemoteConfigKeys.limitRecentGame.defaultValue
        resetLockState()
        FlagStore.setEnabled(false)
        resetStore()
    }

    private val home by lazy { Robolectric.buildActivity(ComponentActivity::class.java).setup().get() }
    private val launcher get() = GlobalContext.get().get<CoreSelectionRepository>()
    private fun started() = await { shadowOf(home).nextStartedActivity }

    /** Lock style 0, a cap of one recent game; capA and capB played, capC not yet. */
    private fun games(): List<Game> {
        RemoteConfigKeys.lockPremiumStyle.second = 0
        RemoteConfigKeys.limitRecentGame.second = 1
        val db = GlobalContext.get().get<RetrogradeDatabase>()
        return runBlocking(Dispatchers.IO) {
            listOf("capA" to 1L, "capB" to 2L, "capC" to null).forEach { (name, played) ->
                db.games().insert(GameEntity().apply {
                    fileName = "$name.gba"; fileUri = "file:///$name.gba"; title = name; systemId = "gba"; lastPlayedAt = played
                })
            }
            db.b0().g()
        }
    }

    @Test
    fun aNewGamePastTheCapOpensTheStoreAndStartsOnPurchase() {
        onlineApp()
        val games = games()
        launcher.launchGame(home, games.first { it.title == "capC" }, isResume = false, isLeanback = false)
        val store = started()
        assertEquals(DsAtLaunchV4Activity::class.java.name, store.component?.className)
        assertEquals("lock_game", store.condition())
        assertTrue(store.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        idleFor(1000)
        assertNull(shadowOf(home).nextStartedActivity)
        // Play reports the purchase made in the store (set by the test): the store closes and the game starts.
        val shop = Robolectric.buildActivity(DsAtLaunchV4Activity::class.java, store).setup().get()
        purchaseManager().purchasesLiveData.value = listOf(purchase("gba.game.emulator.metaverse.lifetime1"))
        assertTrue(started().component!!.className.endsWith(".GameActivity"))
        assertTrue(shop.isFinishing)

        // A game among the recent ones plays at once, with the lock style passed on.
        launcher.launchGame(home, games.first { it.title == "capA" }, isResume = true, isLeanback = false)
        val game = started()
        assertTrue(game.component!!.className.endsWith(".GameActivity"))
        assertEquals(0, game.getIntExtra("EXTRA_LOCK_STYLE", -1))

        // Once the remove-ads purchase is owned, the new game plays too.
        setPaid()
        launcher.launchGame(home, games.first { it.title == "capC" }, isResume = false, isLeanback = false)
        assertTrue(started().component!!.className.endsWith(".GameActivity"))
    }

    /** In a free country the remove-ads store opens instead; Play's report of lifetime4 there starts the game. */
    @Test
    fun inAFreeCountryARemoveAdsPurchaseStartsTheGame() {
        storeApp()
        FlagStore.setEnabled(true)
        launcher.launchGame(home, games().first { it.title == "capC" }, isResume = false, isLeanback = false)
        val store = started()
        assertEquals(DsAtLaunchRemoveAdsActivity::class.java.name, store.component?.className)
        val shop = Robolectric.buildActivity(DsAtLaunchRemoveAdsActivity::class.java, store).setup().get()
        ads.purchaseManager().reportPurchase(ads.purchase("lifetime4"))
        assertTrue(started().component!!.className.endsWith(".GameActivity"))
        assertTrue(shop.isFinishing)
    }
}
