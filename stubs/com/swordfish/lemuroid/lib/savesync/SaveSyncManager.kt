// Replacement for the emulator library's save sync contract (sign-in and cloud copy of saves).
package com.swordfish.lemuroid.lib.savesync

import android.app.Activity

interface SaveSyncManager {
    fun a(): String

    fun b(): Class<out Activity>

    fun c(): String

    fun d(): Boolean

    fun e(): String

    fun g(): String

    fun isSupported(): Boolean
}
