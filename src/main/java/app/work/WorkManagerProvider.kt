package app.work

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.work.WorkManager

/**
 * The app's WorkManager, with work looked up by unique work name.
 */
class WorkManagerProvider private constructor(private val workManager: WorkManager) {
    fun getWorkInfosLiveData(name: String): LiveData<List<WorkInfo>> =
        workManager.getWorkInfosForUniqueWorkLiveData(name).map { infos ->
            infos.map { WorkInfo(it.id, WorkInfo.WorkState.valueOf(it.state.name)) }
        }

    fun cancelAllWork() = workManager.cancelAllWork()

    companion object {
        fun getInstance(context: Context) = WorkManagerProvider(WorkManager.getInstance(context))
    }
}
