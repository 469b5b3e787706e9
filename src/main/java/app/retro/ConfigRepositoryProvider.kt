/*
 * Looks up a ConfigRepository in the Koin container reached through the given ComponentCallbacks,
 * once for each call, so the lookup can be passed around as a no-argument provider.
 */
package app.retro

import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoin
import android.content.ComponentCallbacks
import config.ConfigRepository

class ConfigRepositoryProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Function0<ConfigRepository?> {
    override fun invoke(): ConfigRepository? {
        // The qualifier and parameters may be null, and a null qualifier means the unqualified
        // definition.
        return callbacks.getKoin().get(ConfigRepository::class, qualifier, parameters)
    }
}
