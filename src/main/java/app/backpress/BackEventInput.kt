/*
 * Bundles the back-gesture helpers: the view tag id of the back dispatcher owner, a converter from
 * the platform BackEvent, and BackEventInput. Subclasses of BackEventInput report gestures through
 * its protected dispatch methods to one optional listener.
 */
package app.backpress

import android.os.Build
import android.window.BackEvent
import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.annotation.RequiresApi

typealias BackOwner = OnBackPressedDispatcherOwner

object ViewTags {
    val backOwnerKey: Int
        get() = androidx.activity.R.id.view_tree_on_back_pressed_dispatcher_owner
}

object BackEventConverter {
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    fun fromPlatform(backEvent: BackEvent): BackEventCompat = BackEventCompat(backEvent)
}

/**
 * A source of back gestures; while enabled it forwards them to its listener.
 */
abstract class BackEventInput {
    /**
     * Only onBackInvoked must be implemented. The other callbacks default to doing nothing.
     */
    interface Listener {
        fun onBackStarted(event: BackEventCompat) {}
        fun onBackProgressed(event: BackEventCompat) {}
        fun onBackInvoked()
        fun onBackCancelled() {}
    }

    var listener: Listener? = null

    var isEnabled: Boolean = false
        set(value) {
            // Calls onEnabledChanged only on a real change. Setting the same value twice runs the
            // hook once.
            if (field != value) {
                field = value
                onEnabledChanged(value)
            }
        }

    protected open fun onEnabledChanged(enabled: Boolean) {}

    /**
     * With no listener set, each dispatch method does nothing.
     */
    protected fun dispatchBackStarted(event: BackEventCompat) {
        listener?.onBackStarted(event)
    }

    protected fun dispatchBackProgressed(event: BackEventCompat) {
        listener?.onBackProgressed(event)
    }

    protected fun dispatchBackInvoked() {
        listener?.onBackInvoked()
    }

    protected fun dispatchBackCancelled() {
        listener?.onBackCancelled()
    }
}
