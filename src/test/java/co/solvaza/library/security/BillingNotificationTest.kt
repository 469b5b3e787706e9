package co.solvaza.library.security

import ads.ID
import ads.remote
import ads.resetStore
import ads.storeApp
import analytics.events.RemoteConfigKeys
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import co.solvaza.library.worker.ServiceWorker
import com.game.boy.idleMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J28: billing notification actions and the reload worker re-apply the store config and restart billing. */
@RunWith(RobolectricTestRunner::class)
class BillingNotificationTest {
    @After fun tearDown() = resetStore()

    private fun config(item: String) =
        remote(RemoteConfigKeys.storeConfig, """[{"name":"Store","items":["$ID$item"],"type":"store"}]""")

    @Test
    fun notificationActionsAndReloadWorkerRestartBilling() {
        val app = storeApp()
        val notifications = app.getSystemService(NotificationManager::class.java)
        fun post() = notifications.notify(0, Notification.Builder(app, "billing").setContentTitle("billing").build())
        fun action(type: String) {
            app.sendBroadcast(Intent(app, NotificationReceiver::class.java).putExtra("type", type))
            idleMain()
        }
        post()
        action("TRIAL")
        assertEquals(0, shadowOf(notifications).size())
        assertEquals("https://play.google.com/store/account/subscriptions", shadowOf(app).nextStartedActivity.dataString)

        config("connect1")
        action("CONNECT")
        assertTrue(ID + "connect1" in app.getDataManager().skus)

        // The reload worker: config reloaded, billing restarted; billing never gets ready here, so the notification stays.
        config("reload1")
        post()
        val worker = TestListenableWorkerBuilder<ServiceWorker>(app).build()
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        repeat(50) { if (ID + "reload1" !in app.getDataManager().skus) { Thread.sleep(100); idleMain() } }
        assertTrue(ID + "reload1" in app.getDataManager().skus)
        assertEquals(1, shadowOf(notifications).size())
    }
}
