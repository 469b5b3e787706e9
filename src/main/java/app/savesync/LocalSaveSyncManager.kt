package app.savesync

import android.app.Activity
import android.content.Context
import com.swordfish.lemuroid.lib.library.CoreID
import com.swordfish.lemuroid.lib.library.GameSystem
import com.swordfish.lemuroid.lib.savesync.SaveSyncManager
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Stand-in for the cloud save sync provider: a sync copies the saves and states to a folder on the
 * device (files/cloud) that stands for the cloud; no account is needed.
 */
class LocalSaveSyncManager(private val context: Context, private val directoriesManager: DirectoriesManager) :
    SaveSyncManager {
    // Provider name shown as "set up with".
    override fun a(): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    // Screen that configures the sync: which cores' games are synced.
    override fun b(): Class<out Activity> = SaveSyncConfigActivity::class.java

    // Space used by the saves.
    override fun c(): String = formatSize(directoriesManager.getSavesDirectory())

    // Always configured: the local folders need no sign-in.
    override fun d(): Boolean = true

    // No account.
    override fun e(): String = ""

    // Space used by the states.
    override fun g(): String = formatSize(directoriesManager.getStatesDirectory())

    override fun isSupported(): Boolean = true

    // A save (one per game, named after the game's file) goes when a chosen core runs the game's
    // system; states are kept per core.
    override suspend fun sync(cores: Set<CoreID>) = withContext(Dispatchers.IO) {
        val cloud = File(context.filesDir, CLOUD_DIR)
        directoriesManager.getSavesDirectory().listFiles().orEmpty().filter { save ->
            GameSystem.findByFileExtension(File(save.nameWithoutExtension).extension)
                ?.systemCoreConfigs?.any { it.coreID in cores } == true
        }.forEach { it.copyTo(File(cloud, "saves/${it.name}"), overwrite = true) }
        cores.map { File(directoriesManager.getStatesDirectory(), it.coreName) }.filter { it.isDirectory }
            .forEach { it.copyRecursively(File(cloud, "states/${it.name}"), overwrite = true) }
        Unit
    }

    private fun formatSize(dir: File): String {
        val bytes = dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
        return "${(bytes + 1023) / 1024} KB"
    }

    companion object {
        const val CLOUD_DIR = "cloud"
    }
}
