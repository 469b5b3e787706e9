package com.game.boy

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The running App, online, with its remote config loaded as on a device with network. */
fun onlineApp(): App {
    val app = ApplicationProvider.getApplicationContext<App>()
    app.setNetwork(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    app.reloadRemoteConfig()
    idleMain()
    // The loaded flag is written on an IO coroutine.
    val store = ads.PurchaseStore(app)
    repeat(100) { if (!store.isRemoteConfigLoaded) Thread.sleep(20) }
    return app
}

/** The active network, with these capabilities only. */
fun App.setNetwork(vararg capabilities: Int) {
    val manager = getSystemService(ConnectivityManager::class.java)
    val network = ShadowNetworkCapabilities.newInstance()
    capabilities.forEach { shadowOf(network).addCapability(it) }
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, network)
}

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Shown, with a size: what a user can see and tap. */
fun View.shown() = isShown && width > 0 && height > 0
