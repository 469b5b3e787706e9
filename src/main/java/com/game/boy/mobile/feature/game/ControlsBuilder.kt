/*
 * Suspending pass-through that hands a controller config and index to GameActivity's companion
 * buildControls and returns its untyped result.
 */
package com.game.boy.mobile.feature.game

import com.swordfish.lemuroid.lib.controller.ControllerConfig

internal object ControlsBuilder {

    suspend fun createControls(
        config: ControllerConfig,
        index: Int
    ): Any? {
        return GameActivity.Companion.buildControls(
            config,
            index
        )

    }
}
