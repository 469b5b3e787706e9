package app.coreupdate

import android.content.Context
import android.os.Build
import com.swordfish.lemuroid.lib.core.CoreUpdater
import com.swordfish.lemuroid.lib.library.CoreID
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Downloads the libretro cores missing from the cores folder (next to the system folder) from the
 * libretro build server, for the device's ABI.
 */
class CoreUpdaterImpl(private val directoriesManager: DirectoriesManager, retrofit: Retrofit) : CoreUpdater {
    private val api = retrofit.create(CoreApi::class.java)

    override suspend fun downloadCores(context: Context, coreIDs: List<CoreID>) = withContext(Dispatchers.IO) {
        val coresDir = File(directoriesManager.getSystemDirectory().parentFile, "cores").apply { mkdirs() }
        val abi = Build.SUPPORTED_ABIS.firstOrNull() ?: return@withContext
        coreIDs.filterNot { File(coresDir, it.libretroFileName).exists() }.forEach { core ->
            val url = "$BASE_URL/$abi/${core.libretroFileName.removePrefix("lib")}.zip"
            api.downloadZip(url).use { zip -> extract(zip, File(coresDir, core.libretroFileName)) }
        }
    }

    // Writes the first entry through a temporary file, so a broken download leaves no core behind.
    private fun extract(zip: ZipInputStream, target: File) {
        zip.nextEntry ?: return
        val temp = File(target.parentFile, target.name + ".tmp")
        temp.outputStream().use { zip.copyTo(it) }
        temp.renameTo(target)
    }

    private interface CoreApi {
        @GET
        @Streaming
        suspend fun downloadZip(@Url url: String): ZipInputStream
    }

    private companion object {
        const val BASE_URL = "https://buildbot.libretro.com/nightly/android/latest"
    }
}
