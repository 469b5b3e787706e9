package app.retro

import Cd.a_2
import android.content.ComponentCallbacks
import config.ConfigRepository

class ConfigRepositoryProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: a_2?,
        private val parameters: () -> Any?
) : Function0<ConfigRepository?> {
    /**
     * Looks up again on every call; this class caches nothing, and the result may be null.
     */
    override fun invoke(): ConfigRepository? {
        return md.a_2.a(callbacks).e(ConfigRepository::class, qualifier, parameters)
    }
}
