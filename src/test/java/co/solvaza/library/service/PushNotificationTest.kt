package co.solvaza.library.service

import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.game.boy.App
import com.game.boy.koinContext
import com.game.boy.mobile.pre_launch.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import config.BillingConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J40: a push message is shown as a notification whose tap opens the splash screen (or its click_action). */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
    private val manager = shadowOf(koinContext().getSystemService(NotificationManager::class.java))

    private fun shown(): Notification = manager.getNotification(0)

    @Test
    fun pushMessageIsShownAndItsTapOpensSplash() {
        service.onMessageReceived(RemoteMessage(mapOf("title" to "New games", "body" to "Three new games")))
        var intent = shadowOf(shown().contentIntent).savedIntent
        assertEquals("New games", shown().extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Three new games", shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(SplashActivity::class.java.name, intent.component?.className)
        assertEquals("""{"title":"New games","body":"Three new games"}""", intent.getStringExtra(BillingConstants.notificationIdKey))

        // click_action opens its own screen; a missing body reads "Notification".
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Sale", "click_action" to "com.game.boy.OPEN_STORE")))
        intent = shadowOf(shown().contentIntent).savedIntent
        assertEquals("com.game.boy.OPEN_STORE", intent.action)
        assertEquals("Notification", shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // A notification payload wins over the data; uninstall-tracking pushes are never shown.
        service.onMessageReceived(RemoteMessage(mapOf("title" to "x"), RemoteMessage.Notification("Update", "Version 2")))
        val last = shown()
        assertEquals("Update", last.extras.getString(Notification.EXTRA_TITLE))
        service.onMessageReceived(RemoteMessage(mapOf("af-uninstall-tracking" to "true")))
        assertSame(last, shown())
    }

    @Test
    fun newTokenIsBroadcast() {
        service.onNewToken("token-1")
        val app = ApplicationProvider.getApplicationContext<App>()
        val sent = shadowOf(app).broadcastIntents.last()
        assertEquals("new_token", sent.action)
        assertEquals("token-1", sent.getStringExtra("param_token"))
    }
}
