/*
 * Turns a connectivity state flow into two one-shot LiveData events, one for each direction of
 * change.
 */
package app.game.overlay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.NetworkMonitor
import app.viewmodel2.BaseViewModel
import com.fenrelia.gopro.base_lib.utils.Event
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Tracks network connectivity changes and exposes LiveData events for disconnect / connect
 * state changes. Connectivity changes are debounced by 300 ms.
 */
class NetworkStatusViewModel(private val networkMonitor: NetworkMonitor) : BaseViewModel() {

    /**
     * Both events start as Event(false), so an observer attaching before any change still receives
     * a value.
     */
    val disconnectedEvent = MutableLiveData<Event<Boolean>>(Event(false))

    val connectedEvent = MutableLiveData<Event<Boolean>>(Event(false))

    init {
        viewModelScope.launch {
            // Debounce keeps only the last state of flips within 300 ms; collection ends when
            // viewModelScope is cleared. Each state sets only its own event and leaves the other
            // unchanged.
            networkMonitor.stateFlow
                .debounce(300L)
                .collect { connected ->
                    if (connected) {
                        connectedEvent.value = Event(true)
                    } else {
                        disconnectedEvent.value = Event(true)
                    }
                }
        }
    }


}
