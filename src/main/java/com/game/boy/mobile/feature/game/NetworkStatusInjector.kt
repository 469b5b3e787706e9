/*
 * Provider for NetworkStatusViewModel. Each call to invoke looks it up in the Koin scope of the
 * given component callbacks, passing the optional qualifier and parameters through unchanged.
 */
package com.game.boy.mobile.feature.game

import android.content.ComponentCallbacks
import app.game.overlay.NetworkStatusViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import app.model.Qualifier

internal class NetworkStatusInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<NetworkStatusViewModel> {

    /**
     * The opt-in covers the internal-API scope lookup through getKoinScope below.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): NetworkStatusViewModel {
        return callbacks.getKoinScope().get(qualifier, parameters)
    }
}
