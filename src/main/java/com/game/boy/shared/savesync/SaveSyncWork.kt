package com.game.boy.shared.savesync

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.game.boy.R
import com.swordfish.lemuroid.lib.library.CoreID
import com.swordfish.lemuroid.lib.savesync.SaveSyncManager
import logging.Logger
import settings.UserPreferencesStore
import java.util.concurrent.TimeUnit

/**
 * Syncs saves through the configured provider. Automatic runs need auto sync on; a run started
 * from the save sync screen needs only sync itself on.
 */
class SaveSyncWork(
    private val saveSyncManager: SaveSyncManager,
    private val userPreferencesStore: UserPreferencesStore,
    context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val manual = inputData.getBoolean(KEY_MANUAL, false)
        if (!saveSyncManager.isSupported() || !saveSyncManager.d() || !userPreferencesStore.isSaveSyncEnabled()) {
            Logger.tag(TAG).log("sync skipped: provider %s not configured or sync off", saveSyncManager.a())
            return Result.success()
        }
        if (!manual && !userPreferencesStore.isAutoSyncEnabled()) return Result.success()
        Logger.tag(TAG).log("sync with %s as %s", saveSyncManager.a(), saveSyncManager.e())
        // The cores chosen on the provider's configuration screen (SaveSyncFragment).
        val chosen = userPreferencesStore.preferences().sharedPreferences
            .getStringSet(applicationContext.getString(R.string.pref_key_sync_games_dimension), null).orEmpty()
        saveSyncManager.sync(CoreID.values().filter { it.h() in chosen }.toSet())
        return Result.success()
    }

    companion object {
        private const val TAG = "SaveSyncWork"
        private const val KEY_MANUAL = "manual"
        const val UNIQUE_WORK_ID = "SaveSyncWork"
        const val UNIQUE_DELAYED_WORK_ID = "SaveSyncWorkDelayed"
        private const val DELAY_MINUTES = 5L

        private fun request(manual: Boolean, delayMinutes: Long = 0) =
            OneTimeWorkRequestBuilder<SaveSyncWork>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                .setInputData(workDataOf(KEY_MANUAL to manual))
                .build()

        fun enqueueAllDelayed(context: Context) {
            WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
                UNIQUE_DELAYED_WORK_ID,
                ExistingWorkPolicy.REPLACE,
                request(false, DELAY_MINUTES),
            )
        }

        fun enqueueUniqueSyncAll(context: Context) {
            WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
                UNIQUE_WORK_ID,
                ExistingWorkPolicy.KEEP,
                request(false),
            )
        }

        fun startSync(context: Context) {
            WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
                UNIQUE_WORK_ID,
                ExistingWorkPolicy.REPLACE,
                request(true),
            )
        }

        fun onExitDuringSync(context: Context) {
            WorkManager.getInstance(context.applicationContext).cancelUniqueWork(UNIQUE_WORK_ID)
        }
    }
}
