package app.viewmodel2

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenrelia.gopro.base_lib.utils.Event

/**
 * App-wide state for screens that outlive no activity: a busy event that disables actions while
 * true (for example while the library is being scanned).
 */
class AppViewModelProvider(private val context: Context) {
    val eventLiveData: LiveData<Event<Boolean>>
        get() = busyEvent

    fun postBusy(busy: Boolean) = busyEvent.postValue(Event(busy))

    private companion object {
        val busyEvent = MutableLiveData(Event(false))
    }
}
