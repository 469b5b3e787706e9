package app.retro

import Cd.a_2
import ads.AdsManager
import android.content.ComponentCallbacks

class AdsManagerProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: a_2?,
        private val parameters: () -> Any?
) : Function0<AdsManager?> {
    /**
     * Looks up again on every call; this class caches nothing, and the result may be null.
     */
    override fun invoke(): AdsManager? {
        return md.a_2.a(callbacks).e(AdsManager::class, qualifier, parameters)
    }
}
