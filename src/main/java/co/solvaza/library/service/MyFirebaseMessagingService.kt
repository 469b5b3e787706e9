/*
 * Receives push messages, ignores uninstall-tracking pings and turns the rest into a local
 * notification through NotificationHelper. Title, body and click action are read from the data
 * payload first. A notification payload, when present, replaces them and supplies an image that is
 * downloaded on the calling thread. Token refreshes go to EventBridge and are rebroadcast as a
 * "new_token" intent.
 */
package co.solvaza.library.service

import ads.NotificationHelper
import events.EventBridge
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object

    /**
     * Any failure, such as a null URL making the URL constructor throw, yields null, so the
     * notification is shown without an image.
     */
    fun fetchBitmap(imageUrl: String?): Bitmap? {
        return try {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.doInput = true
                connection.connect()
                connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            null
        }
    }

    fun showNotification(remoteMessage: RemoteMessage) {
        var title: String? = null
        var message: String? = null
        var clickAction: String? = null
        var extendData: String? = null
        // Missing title or body keys fall back to "Notification". An empty data map leaves all
        // four values null.
        if (remoteMessage.data.isNotEmpty()) {
            title =
                if (remoteMessage.data.containsKey("title")) remoteMessage.data["title"] else "Notification"
            message =
                if (remoteMessage.data.containsKey("body")) remoteMessage.data["body"] else "Notification"
            clickAction =
                if (remoteMessage.data.containsKey("click_action")) remoteMessage.data["click_action"] else null

            // The whole data map is passed on as JSON, even when the notification payload
            // overrides the other fields.
            extendData = Gson().toJson(remoteMessage.data)
        }
        var bitmap: Bitmap? = null
        val notification = remoteMessage.notification
        // These assignments always overwrite the data values, so a null notification title
        // replaces a title taken from the data map.
        if (notification != null) {
            title = notification.title
            message = notification.body
            clickAction = notification.clickAction
            bitmap = fetchBitmap(notification.imageUrl?.toString())
        }

        NotificationHelper.showNotification(
            title,
            message,
            clickAction,
            extendData,
            bitmap
        )
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Both key spellings are checked, and such messages produce no notification.
        if (remoteMessage.data.containsKey("af-uinstall-tracking") || remoteMessage.data.containsKey(
                "af-uninstall-tracking"
            )
        ) {
            return
        }

        showNotification(remoteMessage)
    }

    override fun onNewToken(token: String) {
        EventBridge.instance.updateUninstallToken(token)

        val intent = Intent("new_token")
        intent.putExtra("param_token", token)
        sendBroadcast(intent)

        Log.d("MyFirebaseMsgService", "Refreshed token: $token")
    }
}
