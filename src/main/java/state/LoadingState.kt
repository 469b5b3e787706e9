package state

import android.content.Context
import androidx.lifecycle.LiveData
import com.fenrelia.gopro.base_lib.utils.Event

/**
 * Loading events for dialog buttons, as LoadingStateHolder reports them.
 */
class LoadingStateTracker(private val context: Context) {
    fun loadingEvents(): LiveData<Event<Boolean>> = LoadingStateHolder(context).loadingEvent()
}
