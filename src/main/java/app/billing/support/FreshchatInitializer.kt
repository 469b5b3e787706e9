/*
 * Sets up the chat SDK once per process, using credentials and a domain read from string
 * resources, and listens for the SDK's local event broadcasts. The support entry point runs that
 * setup and then opens conversations tagged for the emulator. The first message-sent event after
 * that triggers a single follow-up message carrying app-identifying text. Both the setup flag and
 * the sent flag are shared by the whole process, and nothing here resets them.
 */
package app.billing.support

import ads.FreshchatHelper
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.freshchat.consumer.sdk.Event
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig
import com.game.boy.R

object FreshchatInitializer {
    /**
     * Marked volatile so the unlocked check in initialize sees the write made inside the lock.
     */
    @Volatile
    private var initialized = false
    @Volatile
    private var messageSent = false
    /**
     * Kept after registration; nothing in this object unregisters it.
     */
    private var eventReceiver: BroadcastReceiver? = null

    fun initialize(context: Context, chatManager: FreshchatHelper) {
        // Fast path that skips the lock once setup has finished.
        if (initialized) {
            return
        }
        synchronized(this) {
            // Checked again because a second caller may have waited on the lock while the first
            // completed setup.
            if (initialized) {
                return
            }
            // The application context is used so that neither the receiver nor the SDK holds on to
            // the caller's Activity.
            val appContext = context.applicationContext
            val receiver = ChatEventReceiver(chatManager, appContext)
            val filter = IntentFilter("com.freshchat.consumer.sdk.FreshchatEvents")
            LocalBroadcastManager
                .getInstance(appContext)
                .registerReceiver(receiver, filter)
            eventReceiver = receiver
            val config = FreshchatConfig(
                appContext.getString(R.string.app_id),
                appContext.getString(R.string.app_key)
            )
            config.setDomain(appContext.getString(R.string.app_domain))
            // If getInstance returns null, init is skipped without any error.
            Freshchat.getInstance(appContext)?.init(config)
            // Set only after every step finishes, so an exception earlier leaves it false and the
            // next call runs setup again.
            initialized = true
        }
    }

    fun reportGameEmulator(context: Context, chatManager: FreshchatHelper) {
        // After the first successful setup, this returns early.
        initialize(context, chatManager)
        chatManager.showConversations(
            "Game emulator",
            listOf("game_emulator")
        )
    }

    private class ChatEventReceiver(
        private val chatManager: FreshchatHelper,
        private val appContext: Context
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The filter already restricts the action, so this guards against intents delivered
            // some other way.
            if (intent?.action != "com.freshchat.consumer.sdk.FreshchatEvents") {
                return
            }
            val extras = intent?.extras ?: return
            // Bundles the SDK cannot map to an event are ignored.
            val freshchatEvent = Freshchat.getEventFromBundle(extras) ?: return
            // The flag limits the follow-up to the first sent message in each process.
            if (freshchatEvent.eventName == Event.EventName.FCEventMessageSent
                && !messageSent
            ) {
                chatManager.sendMessage(
                    "game_emulator",
                    "I need support GBA Android:9.1.6-413 " + appContext.getString(R.string.game_emulator, appContext.getString(R.string.app_name_no_t))
                )
                messageSent = true
            }
        }
    }
}
