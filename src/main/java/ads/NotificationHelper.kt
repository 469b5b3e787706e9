/*
 * Posts app notifications through one process-wide helper, which create must set up first; create
 * fills in a default channel ID, channel name and notification sound, then stores the instance.
 * The static showNotification and sendSimpleNotification look up that instance and call
 * postNotification. postNotification builds a tap intent, wraps it in a PendingIntent, applies a
 * text or picture style, makes sure the channel exists on Android O and later, and posts under a
 * fixed ID.
 */
package ads

import config.BillingConstants
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat

class NotificationHelper private constructor(
    private val context: Context,
    private val activityClass: Class<*>,
    private val smallIcon: Int,
    private val channelId: String,
    private val channelName: String,
    private val soundUri: Uri
) {

    /**
     * Show push notification with optional large icon.
     */
    private fun postNotification(
        title: String?,
        messageBody: String?,
        action: String?,
        notificationId: String?,
        bitmap: Bitmap?
    ) {
        // With an action, a tap fires an implicit intent for that action; without one, it opens
        // activityClass directly.
        val intent = if (action != null)
            Intent(action)
        else
            Intent(context, activityClass)

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (notificationId != null) {
            intent.putExtra(BillingConstants.notificationIdKey, notificationId)
        }

        // On Android 12 (S) and later a PendingIntent needs a mutability flag, so it gets
        // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT; earlier versions get FLAG_ONE_SHOT |
        // FLAG_UPDATE_CURRENT.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            PendingIntent.FLAG_IMMUTABLE
        else
            PendingIntent.FLAG_ONE_SHOT
        // Every notification uses request code 0, so FLAG_UPDATE_CURRENT overwrites the extras of
        // the earlier PendingIntent, such as the notification ID.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, flags or PendingIntent.FLAG_UPDATE_CURRENT)

        // Build notification
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(smallIcon)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setContentIntent(pendingIntent)

        // BigText style
        builder.setStyle(NotificationCompat.BigTextStyle(builder).bigText(messageBody))

        // Large icon if bitmap is provided
        bitmap?.let {
            builder.setLargeIcon(it)
            // BigPictureStyle replaces the BigTextStyle set above, so a notification with a bitmap
            // shows the picture and not the expanded message text.
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(it))
        }


        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // For Android O+ create channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Runs on every post, using IMPORTANCE_DEFAULT and the channel name given to create.
            notificationManager.createNotificationChannel(channel)
        }

        // The ID is always 0, so each new notification replaces the one still shown instead of
        // stacking beside it.
        notificationManager.notify(0, builder.build())
    }

    companion object {
        private var instance: NotificationHelper? = null
        private val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        fun getInstance(): NotificationHelper? = instance

        /**
         * Initialize the NotificationHelper with all required parameters.
         */
        fun create(
            context: Context,
            entryActivity: Class<*>,
            smallIcon: Int,
            channelId: String? = null,
            channelName: String? = null,
            soundUri: Uri? = null
        ): NotificationHelper {
            val helper = NotificationHelper(
                context = context,
                activityClass = entryActivity,
                smallIcon = smallIcon,
                channelId = channelId ?: "fcm_default_channel",
                channelName = channelName ?: "App Channel",
                soundUri = soundUri ?: defaultSoundUri
            )
            setInstance(helper)
            return helper
        }

        /**
         * Simple notification with just title and message.
         */
        fun sendSimpleNotification(title: String?, messageBody: String) {
            showNotification(title, messageBody, null, null, null)
        }

        /**
         * Full notification with large icon / action.
         */
        fun showNotification(
            title: String?,
            messageBody: String?,
            action: String?,
            notificationId: String?,
            bitmap: Bitmap?
        ) {
            // Does nothing when create has not been called yet, because the instance is still
            // null.
            getInstance()?.also { it.postNotification(title, messageBody, action, notificationId, bitmap) }
        }

        fun setInstance(helper: NotificationHelper) { instance = helper }
    }
}
