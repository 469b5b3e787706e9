/*
 * Bridges the platform back dispatcher to BackEventInput by registering one callback with the
 * dispatcher while enabled and removing it when disabled. onEnabledChanged drives registration,
 * and the callback forwards back events through the base class's dispatch methods. On API 33 only
 * the completed gesture is forwarded; on other levels an animation callback also forwards start,
 * progress and cancel, converting each platform BackEvent first.
 */
package app.backpress

import android.os.Build
import android.window.BackEvent
import android.window.OnBackAnimationCallback
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import app.compat.BackCompat

sealed class BackCallbackRegistration(
    private val dispatcher: OnBackInvokedDispatcher,
    private val priority: Int
) : BackEventInput() {

    /**
     * Built once at construction so that unregister receives the same instance that was
     * registered.
     */
    private val callback: OnBackInvokedCallback =
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            // API 33: plain callback that only reports the completed back gesture.
            OnBackInvokedCallback { dispatchBackInvoked() }
        } else {
            createCallback()
        }

    /**
     * Keeps repeated enable or disable calls from registering twice or unregistering a callback
     * that is not registered.
     */
    private var isRegistered: Boolean = false

    override fun onEnabledChanged(enabled: Boolean) {
        updateRegistration(enabled)
    }

    private fun createCallback(): OnBackInvokedCallback = BackCompat.createAnimationCallback(
        object : OnBackAnimationCallback {

            override fun onBackCancelled() = dispatchBackCancelled()

            override fun onBackInvoked() = dispatchBackInvoked()

            override fun onBackProgressed(backEvent: BackEvent) =
                dispatchBackProgressed(BackEventConverter.fromPlatform(backEvent))

            override fun onBackStarted(backEvent: BackEvent) =
                dispatchBackStarted(BackEventConverter.fromPlatform(backEvent))
        }
    )

    private fun updateRegistration(enable: Boolean) {
        if (enable && !isRegistered) {
            dispatcher.registerOnBackInvokedCallback(priority, callback)
            isRegistered = true
        } else if (!enable && isRegistered) {
            dispatcher.unregisterOnBackInvokedCallback(callback)
            isRegistered = false
        }
    }
}
