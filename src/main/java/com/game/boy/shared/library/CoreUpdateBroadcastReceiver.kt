/*
 * Forwards each received broadcast to CoreUpdateManager.onCoreUpdate with the application context.
 */
package com.game.boy.shared.library

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import core.CoreUpdateManager

class CoreUpdateBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Throws if context is null; the intent is ignored.
        CoreUpdateManager.onCoreUpdate(context!!.applicationContext)
    }
}
