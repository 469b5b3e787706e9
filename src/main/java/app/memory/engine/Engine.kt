/*
 * Memory-trimming engines come in two kinds: a fixed one that is always active, and one from
 * EngineFactory that checks device memory on each query and listens for system trim signals. The
 * second registers for component callbacks when it is built, so shutdown must be called to
 * unregister it. Its callback is only ever told to enable.
 */
package app.memory.engine

import android.app.ActivityManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Handler

/**
 * Decides whether memory trimming is active.
 */
interface Engine {
    fun isActive(): Boolean

    fun shutdown()

    interface Callback {
        fun setEnabled(value: Boolean)
    }
}

/**
 * Always active; nothing to release.
 */
class SimpleEngine : Engine {
    override fun isActive(): Boolean = true

    override fun shutdown() {}
}

object EngineFactory {
    /**
     * An engine active while the device reports low memory; trim requests at or above
     * TRIM_MEMORY_RUNNING_LOW turn it on through the callback.
     */
    fun create(context: Context, callback: Engine.Callback, handler: Handler?): Engine =
        MemoryStateEngine(context.applicationContext, callback)

    private class MemoryStateEngine(private val context: Context, private val callback: Engine.Callback) :
        Engine, ComponentCallbacks2 {
        private val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        init {
            context.registerComponentCallbacks(this)
        }

        // A low-RAM device is always active; otherwise a fresh MemoryInfo snapshot decides each
        // call.
        override fun isActive(): Boolean =
            activityManager.isLowRamDevice || ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }.lowMemory

        override fun shutdown() {
            context.unregisterComponentCallbacks(this)
        }

        override fun onTrimMemory(level: Int) {
            // RUNNING_LOW and higher levels, such as RUNNING_CRITICAL, enable the callback, while
            // lighter ones like RUNNING_MODERATE are ignored.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) callback.setEnabled(true)
        }

        override fun onConfigurationChanged(newConfig: Configuration) {}

        override fun onLowMemory() {
            callback.setEnabled(true)
        }
    }
}
