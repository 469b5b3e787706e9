/*
 * Combines the states of two unique works named by CoreUpdateManager into one busy flag.
 */
package work

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.work.WorkInfo
import androidx.work.WorkManager
import core.CoreUpdateManager

/**
 * Whether a library scan or a core download is queued or running.
 */
class PendingOperationsMonitor(private val appContext: Context) {
    fun anyOperationInProgress(): LiveData<Boolean> {
        val workManager = WorkManager.getInstance(appContext)
        val sources = listOf(CoreUpdateManager.primaryWorkName(), CoreUpdateManager.secondaryWorkName())
            .map { workManager.getWorkInfosForUniqueWorkLiveData(it) }
        // Latest busy state for each source; a source that has not emitted yet is absent and
        // counts as idle.
        val running = HashMap<LiveData<List<WorkInfo>>, Boolean>()
        return MediatorLiveData<Boolean>().apply {
            sources.forEach { source ->
                addSource(source) { infos ->
                    running[source] = infos.orEmpty().any { !it.state.isFinished }
                    // True while either work is unfinished: for example, primary RUNNING and
                    // secondary empty gives true. No value is set until a source emits, and each
                    // call builds a new mediator.
                    value = running.values.any { it }
                }
            }
        }
    }
}
