package com.game.boy.shared.storage

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Trims the cache (files unpacked for play) to [MAX_CACHE_BYTES], oldest first. */
class CacheCleanerWork(
    @Suppress("unused") private val directoriesManager: DirectoriesManager,
    context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val files = applicationContext.cacheDir.walkBottomUp().filter { it.isFile }.sortedBy(File::lastModified).toList()
        var size = files.sumOf(File::length)
        for (file in files) {
            if (size <= MAX_CACHE_BYTES) break
            val length = file.length()
            if (file.delete()) size -= length
        }
        Result.success()
    }

    companion object {
        private const val MAX_CACHE_BYTES = 512L * 1024 * 1024

        fun enqueueUniqueWork(context: Context) {
            WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
                CacheCleanerWork::class.java.simpleName,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<CacheCleanerWork>().build(),
            )
        }
    }
}
