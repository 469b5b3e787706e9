/*
 * Looks up a PurchaseManager in the Koin container reached through the given ComponentCallbacks,
 * once for each call, so the lookup can be passed around as a no-argument provider.
 */
package app.retro

import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoin
import ads.PurchaseManager
import android.content.ComponentCallbacks

class PurchaseManagerProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Function0<PurchaseManager?> {
    override fun invoke(): PurchaseManager? {
        // A null qualifier means the unqualified definition, and null parameters means that none
        // are passed.
        return callbacks.getKoin().get(PurchaseManager::class, qualifier, parameters)
    }
}
