package com.game.boy.shared.library

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class LibraryIndexBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        LibraryIndexWork.cancel(context!!.applicationContext)
    }
}
