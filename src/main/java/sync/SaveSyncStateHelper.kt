/*
 * Maps WorkManager's infos for the unique save sync work into one event per change.
 */
package sync

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fenrelia.gopro.base_lib.utils.Event
import com.game.boy.shared.savesync.SaveSyncWork

/**
 * Turns the state of the unique save sync work into events for the save sync screen.
 */
class SaveSyncStateHelper(private val context: Context) {
    data class SyncState(val isLoading: Boolean, val isSuccess: Boolean)

    /**
     * isLoading is true while any work is unfinished. isSuccess needs at least one work and every
     * one of them SUCCEEDED, so an empty list gives false and false.
     */
    fun syncStateEvents(): LiveData<Event<SyncState>> =
        WorkManager.getInstance(context.applicationContext)
            .getWorkInfosForUniqueWorkLiveData(SaveSyncWork.UNIQUE_WORK_ID)
            .map { infos ->
                Event(
                    SyncState(
                        infos.any { !it.state.isFinished },
                        infos.isNotEmpty() && infos.all { it.state == WorkInfo.State.SUCCEEDED },
                    )
                )
            }
}
