// Replacement for the emulator library's save sync contract (sign-in and cloud copy of saves).
package com.swordfish.lemuroid.lib.savesync

import android.app.Activity
import com.swordfish.lemuroid.lib.library.CoreID

interface SaveSyncManager {
    fun a(): String

    fun b(): Class<out Activity>

    fun c(): String

    fun d(): Boolean

    fun e(): String

    fun g(): String

    fun isSupported(): Boolean

    // Copies the saves and states of these cores to the provider.
    suspend fun sync(cores: Set<CoreID>)
}
