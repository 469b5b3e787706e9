package state

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.work.WorkManager
import com.fenrelia.gopro.base_lib.utils.Event
import com.game.boy.shared.library.LibraryIndexWork

/**
 * Whether the library is being changed (its index work queued or running), as events.
 */
class LoadingStateHolder(private val context: Context) {
    fun loadingEvent(): LiveData<Event<Boolean>> =
        WorkManager.getInstance(context.applicationContext)
            .getWorkInfosForUniqueWorkLiveData(LibraryIndexWork.uniqueWorkName())
            .map { infos -> Event(infos.any { !it.state.isFinished }) }
}
