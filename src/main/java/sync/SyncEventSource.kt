/*
 * Maps the unique save sync work's infos into busy events.
 */
package sync

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.work.WorkManager
import com.fenrelia.gopro.base_lib.utils.Event
import com.game.boy.shared.savesync.SaveSyncWork

/**
 * Reports whether a save sync work is queued or running.
 */
class SyncEventSource(private val context: Context) {
    class Content(val isBusy: Boolean)

    /**
     * isBusy is true when any info is unfinished; with no work enqueued the list is empty and
     * isBusy is false.
     */
    fun events(): LiveData<Event<Content>> =
        WorkManager.getInstance(context.applicationContext)
            .getWorkInfosForUniqueWorkLiveData(SaveSyncWork.UNIQUE_WORK_ID)
            .map { infos -> Event(Content(infos.any { !it.state.isFinished })) }
}
