/*
 * Looks up an AdsManager in the Koin container reached through the given ComponentCallbacks, once
 * for each call, so the result can be handed out as a no-argument function.
 */
package app.retro

import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoin
import ads.AdsManager
import android.content.ComponentCallbacks

class AdsManagerProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Function0<AdsManager?> {
    override fun invoke(): AdsManager? {
        // The class, qualifier and parameters go straight to Koin's get, and a null qualifier asks
        // for the unqualified definition.
        return callbacks.getKoin().get(AdsManager::class, qualifier, parameters)
    }
}
