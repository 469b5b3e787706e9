/*
 * Exposes, as a StateFlow, whether at least one network has internet capability and is validated.
 * A callbackFlow registers a ConnectivityManager callback, keeps a set of usable networks updated
 * from its events and emits whether the set is non-empty. The result is conflated, deduplicated
 * and shared in scope while subscribed, stopping 5 seconds after the last subscriber leaves.
 * isCurrentlyConnected gives a one-off check and supplies the initial value, and isUsableNetwork
 * is the test both paths share.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

class NetworkMonitor(
    context: Context,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) {

    /**
     * Holding the application context rather than the passed one keeps an Activity from being
     * retained by the monitor.
     */
    private val appContext: Context = context.applicationContext

    val stateFlow = callbackFlow {
        val connectivityManager =
            ContextCompat.getSystemService(appContext, ConnectivityManager::class.java)

        // Without the service the flow emits false and completes; the StateFlow then keeps its
        // last value.
        if (connectivityManager == null) {
            trySend(/* element = */ false)
            close()
            return@callbackFlow
        }

        // Touched from the callback thread and from this coroutine, so every read and write
        // happens inside synchronized on the set.
        val activeNetworks = mutableSetOf<Network>()

        // Re-checks capabilities, so a network that loses validation is dropped even without
        // onLost.
        fun updateNetworkSet(network: Network) {
            if (isUsableNetwork(connectivityManager, network)) {
                activeNetworks += network
            } else {
                activeNetworks -= network
            }
        }

        fun emitState() {
            // trySend never suspends, so it can run on the callback thread while the lock is held.
            trySend(activeNetworks.isNotEmpty())
        }

        val networkCallback = object : ConnectivityManager.NetworkCallback() {

            override fun onAvailable(network: Network) {
                synchronized(activeNetworks) {
                    updateNetworkSet(/* network = */ network)
                    emitState()
                }
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                synchronized(activeNetworks) {
                    updateNetworkSet(/* network = */ network)
                    emitState()
                }
            }

            override fun onLost(network: Network) {
                synchronized(activeNetworks) {
                    // Removed without re-checking capabilities.
                    activeNetworks -= network
                    emitState()
                }
            }
        }

        // Only internet capability is requested; validation is checked per network by
        // isUsableNetwork.
        val request = NetworkRequest
            .Builder()
            .addCapability(
                NetworkCapabilities
                    .NET_CAPABILITY_INTERNET
            )
            .build()

        // Any registration failure, such as a SecurityException when network-state permission is
        // missing, reports false and ends the flow.
        try {
            connectivityManager
                .registerNetworkCallback(
                    /* request = */ request,
                    /* networkCallback = */ networkCallback
                )
        } catch (e: SecurityException) {
            trySend(/* element = */ false)
            close()
            return@callbackFlow
        } catch (e: Exception) {
            trySend(/* element = */ false)
            close()
            return@callbackFlow
        }

        // Seeds the set from the current active network and emits once, so a value is produced
        // even before any callback fires.
        val activeNetwork = connectivityManager.activeNetwork
        synchronized(activeNetworks) {
            if (activeNetwork != null && isUsableNetwork(connectivityManager, activeNetwork)) {
                activeNetworks += activeNetwork
            }
            emitState()
        }

        awaitClose {
            // Failures while unregistering are ignored so closing the flow cannot throw.
            runCatching {
                connectivityManager
                    .unregisterNetworkCallback(
                        /* networkCallback = */
                        networkCallback
                    )
            }
        }
    }
        .conflate()
        .distinctUntilChanged()
        .stateIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(
                stopTimeoutMillis = 5_000
            ),
            initialValue = isCurrentlyConnected()
        )

    fun isCurrentlyConnected(): Boolean {
        val connectivityManager = ContextCompat
            .getSystemService(appContext, ConnectivityManager::class.java)
            ?: return false

        val activeNetwork = connectivityManager
            .activeNetwork
            ?: return false

        return isUsableNetwork(connectivityManager, activeNetwork)
    }

    /**
     * A network counts only with both INTERNET and VALIDATED; for example, one with INTERNET but
     * not yet validated returns false. Null capabilities give null == true, which is false, and
     * any exception also gives false.
     */
    private fun isUsableNetwork(
        connectivityManager: ConnectivityManager,
        network: Network
    ) = try {
        val capabilities = connectivityManager
            .getNetworkCapabilities(network)

        capabilities?.hasCapability(
            NetworkCapabilities
                .NET_CAPABILITY_INTERNET
        ) == true &&
                capabilities.hasCapability(
                    NetworkCapabilities
                        .NET_CAPABILITY_VALIDATED
                )
    } catch (e: Exception) {
        false
    }
}
