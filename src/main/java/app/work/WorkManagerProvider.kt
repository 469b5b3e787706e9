package app.work

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.WorkManager

/**
 * The app's WorkManager, with work looked up by unique work name.
 */
class WorkManagerProvider private constructor(private val workManager: WorkManager) {
    // Holds the current infos as its value (read off the main thread, unobserved, by CancelAllWork).
    fun getWorkInfosLiveData(name: String): LiveData<List<WorkInfo>> =
        MutableLiveData(workManager.getWorkInfosForUniqueWork(name).get().map { info ->
            WorkInfo(info.id, WorkInfo.WorkState.valueOf(info.state.name))
        })

    fun cancelAllWork() = workManager.cancelAllWork()

    companion object {
        fun getInstance(context: Context) = WorkManagerProvider(WorkManager.getInstance(context))
    }
}
