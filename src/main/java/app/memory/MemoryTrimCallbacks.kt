/*
 * Forwards memory trim events from the platform to a host held only weakly, and owns the engine
 * created for that host. attach registers with the host's context once, initEngine builds the
 * engine lazily, and each trim makes the host prepare before trimming. Any method that finds the
 * host collected calls destroy, and every method locks on the instance.
 */
package app.memory

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import app.host.Host
import app.memory.engine.Engine
import app.memory.engine.EngineFactory
import app.memory.engine.SimpleEngine
import java.lang.ref.WeakReference

internal class MemoryTrimCallbacks(host: Host) : ComponentCallbacks2, Engine.Callback {

    private val hostRef = WeakReference(host)
    private var context: Context? = null
    private var enabled = true
    private var engine: Engine? = null
    private var destroyed = false

    @Synchronized
    override fun setEnabled(value: Boolean) {
        hostRef.get()?.apply {
            prepare()
            enabled = value
        } ?: destroy()
    }

    @Synchronized
    fun isEnabled(): Boolean {
        // Creates the engine on the first call, and that sets the flag from the engine's
        // isActive().
        initEngine()
        return enabled
    }

    @Synchronized
    fun attach() {
        hostRef.get()?.let {
            if (context == null) {
                context = it.context.also {
                    it.registerComponentCallbacks(this)
                }
            }
        } ?: destroy()
    }

    @Synchronized
    fun initEngine() {
        hostRef.get()?.let {
            if (engine == null)
                engine = when {
                    it.config.isEngineSupported() -> {
                        val context = it.context
                        it.prepare()
                        EngineFactory.create(context, this, null)
                    }
                    else -> SimpleEngine()
                }.also {
                    enabled = it.isActive()
                }
        } ?: destroy()
    }

    @Synchronized
    fun destroy() {
        // The first call clears the reference, so later host lookups fail and come back here to
        // return at once; this keeps unregistering and engine shutdown to a single run.
        if (destroyed) return

        destroyed = true

        context?.unregisterComponentCallbacks(this)
        engine?.shutdown()

        hostRef.clear()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        synchronized(this) {
            if (hostRef.get() == null) destroy()
        }
    }

    override fun onLowMemory() {
        // Handled as the strongest trim level; the nested lock in onTrimMemory is reentrant, so it
        // does not block.
        synchronized(this) { onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE) }
    }

    override fun onTrimMemory(level: Int) {
        synchronized(this) {
            hostRef.get()?.apply {
                prepare()
                trimMemory(level)
            } ?: destroy()
        }
    }

    companion object

}
