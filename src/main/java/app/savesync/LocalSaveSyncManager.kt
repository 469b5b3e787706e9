package app.savesync

import android.app.Activity
import android.content.Context
import com.swordfish.lemuroid.lib.savesync.SaveSyncManager
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import java.io.File

/**
 * Save sync kept on the device: saves and states stay in the app's folders, no account is needed.
 */
class LocalSaveSyncManager(private val context: Context, private val directoriesManager: DirectoriesManager) :
    SaveSyncManager {
    // Provider name shown as "set up with".
    override fun a(): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    // Screen that configures the sync, by name since it lives in the app module.
    override fun b(): Class<out Activity> =
        Class.forName(SETTINGS_ACTIVITY).asSubclass(Activity::class.java)

    // Space used by the saves.
    override fun c(): String = formatSize(directoriesManager.getSavesDirectory())

    // Always configured: the local folders need no sign-in.
    override fun d(): Boolean = true

    // No account.
    override fun e(): String = ""

    // Space used by the states.
    override fun g(): String = formatSize(directoriesManager.getStatesDirectory())

    override fun isSupported(): Boolean = true

    private fun formatSize(dir: File): String {
        val bytes = dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
        return "${(bytes + 1023) / 1024} KB"
    }

    private companion object {
        const val SETTINGS_ACTIVITY = "com.game.boy.mobile.feature.setttings.save_sync.SaveSyncActivity"
    }
}
