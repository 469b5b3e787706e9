package connectivity

import android.content.Context
import app.network.NetworkMonitor
import kotlinx.coroutines.flow.Flow

/** Whether the device has validated internet, as a flow. */
object ConnectionStateProvider {
    fun connectionFlow(context: Context): Flow<Boolean> = NetworkMonitor(context).stateFlow
}
