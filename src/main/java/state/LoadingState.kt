package state

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.fenrelia.gopro.base_lib.utils.Event
import work.PendingOperationsMonitor

/**
 * Loading while a library scan or core download is pending, as events for dialog buttons.
 */
class LoadingStateHolder(private val context: Context) {
    fun loadingEvent(): LiveData<Event<Boolean>> =
        PendingOperationsMonitor(context.applicationContext).anyOperationInProgress().map { Event(it) }
}

class LoadingStateTracker(private val context: Context) {
    fun loadingEvents(): LiveData<Event<Boolean>> = LoadingStateHolder(context).loadingEvent()
}
