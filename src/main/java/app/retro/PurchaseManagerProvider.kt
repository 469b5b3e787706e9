package app.retro

import Cd.a_2
import ads.PurchaseManager
import android.content.ComponentCallbacks

class PurchaseManagerProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: a_2?,
        private val parameters: () -> Any?
) : Function0<PurchaseManager?> {
    /**
     * Looks up again on every call; this class caches nothing, and the result may be null.
     */
    override fun invoke(): PurchaseManager? {
        return md.a_2.a(callbacks).e(PurchaseManager::class, qualifier, parameters)
    }
}
