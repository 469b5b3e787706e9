/*
 * A background worker that waits 30 seconds and then checks whether work tagged with either
 * CoreUpdateManager work name is running or enqueued. If so, it cancels every request in the
 * WorkManager instance, not just those two. It always reports success.
 */
package com.game.boy.shared.library

import android.content.Context
import androidx.lifecycle.map
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.work.WorkInfo
import app.work.WorkManagerProvider
import core.CoreUpdateManager
import logging.Logger
import kotlinx.coroutines.delay

class CancelAllWork(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        Logger.tag("CancelAllWork").log("doWork")
        // Suspends the coroutine without blocking a thread.
        delay(30000)
        // 检测所有work状态，并处理
        if (anyWorkActive(
            CoreUpdateManager.primaryWorkName(),
                CoreUpdateManager.secondaryWorkName(),
            )
        ) {
            WorkManagerProvider.getInstance(applicationContext).cancelAllWork()
            Logger.tag(CancelAllWork::class.java.simpleName).log("clear all work")
        } else {
            Logger.tag(CancelAllWork::class.java.simpleName).log("all the workers have done")
        }
        return Result.success()
    }

    /**
     * Reads the mapped LiveData's current value once without observing it; a null value counts as
     * not active.
     */
    private fun isWorkActive(tag: String) = WorkManagerProvider.getInstance(applicationContext).getWorkInfosLiveData(tag).map { workInfos ->
        hasRunningOrEnqueued(workInfos)
    }.value ?: false

    private fun anyWorkActive(vararg tags: String) = tags.map { isWorkActive(it) }.any { it }

    private fun hasRunningOrEnqueued(workInfos: List<WorkInfo>): Boolean {
        val states = workInfos.map { it.state }
        // An empty list gives false; one RUNNING or ENQUEUED entry is enough for true.
        return states.isNotEmpty() && states.any { it in listOf(WorkInfo.WorkState.RUNNING, WorkInfo.WorkState.ENQUEUED) }
    }
}
