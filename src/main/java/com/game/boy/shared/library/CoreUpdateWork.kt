package com.game.boy.shared.library

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.library.ui.NotificationHelper
import com.swordfish.lemuroid.lib.core.CoreUpdater
import com.swordfish.lemuroid.lib.core.CoresSelection
import com.swordfish.lemuroid.lib.library.GameSystem
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import core.CoreUpdateManager
import kotlinx.coroutines.flow.first
import logging.Logger

/**
 * Downloads or updates the cores chosen for every system that has games in the library, under the
 * core update notification (its action cancels this work).
 */
class CoreUpdateWork(
    private val retrogradeDatabase: RetrogradeDatabase,
    private val coreUpdater: CoreUpdater,
    private val coresSelection: CoresSelection,
    context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        setForegroundAsync(ForegroundInfo(NOTIFICATION_ID, NotificationHelper(applicationContext).buildCoreUpdateNotification()))
        return try {
            val systemIds = retrogradeDatabase.b0().i().first().map { it.a() }.toSet()
            val coreIds = GameSystem.all()
                .filter { it.id.dbname in systemIds }
                .map { coresSelection.getCoreConfigForSystem(it).coreID }
                .distinct()
            coreUpdater.downloadCores(applicationContext, coreIds)
            Result.success()
        } catch (e: Exception) {
            Logger.withTag("CoreUpdateWork").error(e)
            Result.failure()
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 1

        /** Starts the core update with its watchdog, which cancels the work if it is still stuck after its delay. */
        fun enqueue(context: Context) {
            val workManager = WorkManager.getInstance(context.applicationContext)
            workManager.enqueueUniqueWork(
                CoreUpdateManager.primaryWorkName(),
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequestBuilder<CoreUpdateWork>().build(),
            )
            workManager.enqueue(OneTimeWorkRequestBuilder<CancelAllWork>().build())
        }
    }
}
