/*
 * Robolectric tests of NetworkMonitor: connected only when the active network's capabilities
 * include both internet and validated, and offline when there is no active network. Each case sets
 * the shadow connectivity state first and then builds a NetworkMonitor.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val cm = context.getSystemService(ConnectivityManager::class.java)

    /**
     * Builds a fresh capabilities object holding only the given ones and sets it on the current
     * active network, so each call replaces the earlier set instead of adding to it.
     */
    private fun setCapabilities(vararg caps: Int) {
        val nc = ShadowNetworkCapabilities.newInstance()
        caps.forEach { shadowOf(nc).addCapability(it) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, nc)
    }

    @Test
    fun onlineOnlyWhenActiveNetworkHasValidatedInternet() = runBlocking {
        // Internet alone, without validated, must read as offline.
        setCapabilities(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        assertFalse(NetworkMonitor(context).isCurrentlyConnected())

        setCapabilities(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val monitor = NetworkMonitor(context)
        assertTrue(monitor.isCurrentlyConnected())
        // The flow's first value agrees with the direct check.
        assertTrue(monitor.stateFlow.first())
    }

    @Test
    fun noActiveNetworkIsOffline() {
        // Clears both the active flag and the network info, leaving no active network.
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
        assertFalse(NetworkMonitor(context).isCurrentlyConnected())
    }
}
