// Stands in for Firebase Cloud Messaging (not served): the service base class and the message a test can deliver
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    open fun onDeletedMessages() {}
}

class RemoteMessage @JvmOverloads constructor(
    val data: Map<String, String> = emptyMap(),
    val notification: Notification? = null,
) {
    class Notification @JvmOverloads constructor(
        val title: String? = null,
        val body: String? = null,
        val clickAction: String? = null,
        val imageUrl: Uri? = null,
    )
}
