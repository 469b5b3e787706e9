/*
 * Builds the app's notifications on one shared minimum-importance channel. There are three: a
 * generic ongoing progress notice, and core-update and library-index progress notices whose cancel
 * action sends a broadcast to their receivers. Every builder first calls createChannel, so callers
 * do not need to set up the channel beforehand.
 */
package app.library.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.game.boy.shared.library.CoreUpdateBroadcastReceiver
import com.game.boy.shared.library.LibraryIndexBroadcastReceiver

class NotificationHelper(private val applicationContext: Context) {

    companion object {
        private const val DEFAULT_CHANNEL_ID = "DEFAULT_CHANNEL_ID"
    }

    fun createChannel() {
        // Channels exist only from Android O; on older versions nothing is created and the
        // builders' channel ID is ignored. Creating a channel whose ID already exists makes no
        // duplicate, so calling this before every build leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = applicationContext.getString(com.game.boy.R.string.default_notification_channel_name)

            val channel = NotificationChannel(
                DEFAULT_CHANNEL_ID,
                name,
                NotificationManager.IMPORTANCE_MIN
            )

            // If the manager lookup returns null, no channel is created and no error is raised.
            ContextCompat
                .getSystemService(applicationContext, NotificationManager::class.java)
                ?.createNotificationChannel(channel)
        }
    }

    fun buildOngoingNotification(): Notification {
        createChannel()
        val builder = NotificationCompat
            .Builder(applicationContext, DEFAULT_CHANNEL_ID)
            .setSmallIcon(com.swordfish.lemuroid.lib.R.drawable.default_game_icon_8bp)
            .setContentTitle(applicationContext.getString(com.game.boy.R.string.notification_initial_title))
            .setContentText(applicationContext.getString(com.game.boy.R.string.notification_initial_message))
            .setProgress(100, 0, true)
            .setPriority(Color.WHITE)
            .setOngoing(true)

        return builder.build()
    }

    fun buildCoreUpdateNotification(): Notification {
        createChannel()
        // Pressing the cancel action sends an explicit broadcast to CoreUpdateBroadcastReceiver.
        val intent = android.content.Intent(applicationContext, CoreUpdateBroadcastReceiver::class.java)
        val pendingIntent = android.app.PendingIntent.getBroadcast(
            applicationContext,
            0,
            intent,
            android.app.PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat
            .Builder(applicationContext, DEFAULT_CHANNEL_ID)
            .setSmallIcon(com.swordfish.lemuroid.lib.R.drawable.default_game_icon_8bp)
            .setContentTitle(applicationContext.getString(com.game.boy.R.string.notification_core_update_title))
            .setContentText(applicationContext.getString(com.game.boy.R.string.notification_core_update_message))
            .setProgress(100, 0, true)
            .setPriority(Color.WHITE)
            .setOngoing(true)
            .addAction(
                NotificationCompat.Action(
                    null,
                    applicationContext.getString(com.game.boy.R.string.notification_cancel_action),
                    pendingIntent
                )
            )

        return builder.build()
    }

    fun buildLibraryIndexNotification(): Notification {
        createChannel()
        val intent = android.content.Intent(applicationContext, LibraryIndexBroadcastReceiver::class.java)
        // This uses request code 0 like the core-update intent, but it targets a different
        // receiver, so the two PendingIntents stay separate.
        val pendingIntent = android.app.PendingIntent.getBroadcast(
            applicationContext,
            0,
            intent,
            android.app.PendingIntent.FLAG_IMMUTABLE
        )
        // Unlike the other two builders, this notice is not marked ongoing.
        val builder = NotificationCompat
            .Builder(applicationContext, DEFAULT_CHANNEL_ID)
            .setSmallIcon(com.swordfish.lemuroid.lib.R.drawable.default_game_icon_8bp)
            .setContentTitle(applicationContext.getString(com.game.boy.R.string.notification_library_index_title))
            .setContentText(applicationContext.getString(com.game.boy.R.string.notification_library_index_message))
            .setProgress(100, 0, true)
            .setPriority(Color.WHITE)
            .addAction(
                NotificationCompat.Action(
                    null,
                    applicationContext.getString(com.game.boy.R.string.notification_cancel_action),
                    pendingIntent
                )
            )

        return builder.build()
    }
}
