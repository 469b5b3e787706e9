package com.game.boy.shared.library

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.library.ui.NotificationHelper
import com.swordfish.lemuroid.lib.library.LemuroidLibrary
import logging.Logger

class LibraryIndexWork(
    context: Context,
    private val lemuroidLibrary: LemuroidLibrary,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        setForegroundAsync(ForegroundInfo(NOTIFICATION_ID, NotificationHelper(applicationContext).buildLibraryIndexNotification()))
        return try {
            val result = lemuroidLibrary.indexLibrary()
            // The cores of the systems now in the library are fetched next.
            CoreUpdateWork.enqueue(applicationContext)
            Result.success(
                workDataOf(
                    KEY_ADDED to result.added,
                    KEY_FAILED to result.failed,
                    KEY_DUPLICATED to result.duplicated,
                    KEY_GAME_IDS to result.games.map { it.id }.take(MAX_GAME_IDS).toIntArray(),
                )
            )
        } catch (e: Exception) {
            Logger.withTag("LibraryIndexWork").error(e)
            Result.failure()
        }
    }

    companion object {
        const val KEY_ADDED = "added"
        const val KEY_FAILED = "failed"
        const val KEY_DUPLICATED = "duplicated"
        const val KEY_GAME_IDS = "game_ids"
        private const val NOTIFICATION_ID = 2
        // Each boxed id takes about ten bytes of the output data, which may not pass Data.MAX_DATA_BYTES.
        private const val MAX_GAME_IDS = 900

        fun uniqueWorkName(): String = LibraryIndexWork::class.java.simpleName

        fun enqueueFullScan(context: Context) {
            WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
                uniqueWorkName(),
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequestBuilder<LibraryIndexWork>().build(),
            )
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context.applicationContext).cancelUniqueWork(uniqueWorkName())
        }
    }
}
