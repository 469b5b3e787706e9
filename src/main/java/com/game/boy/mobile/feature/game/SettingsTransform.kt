/*
 * Reducer that folds one customizer event into the touch-controller settings, returning an updated
 * copy or the input unchanged.
 */
package com.game.boy.mobile.feature.game

import com.swordfish.lemuroid.lib.controller.TouchControllerCustomizer
import com.swordfish.lemuroid.lib.controller.TouchControllerSettingsManager

internal class SettingsTransform(
) {

    suspend fun invokeWithSettings(
        settings: TouchControllerSettingsManager.Settings,
        event: TouchControllerCustomizer.Event
    ): TouchControllerSettingsManager.Settings {

        // Scale and Rotation each replace one field with a(), and Margins sets marginX from a()
        // and marginY from b(). Any other event, such as Close, returns the settings untouched.
        return when (event) {
            is TouchControllerCustomizer.Event.Scale -> settings.copy(scale = event.a())

            is TouchControllerCustomizer.Event.Rotation -> settings.copy(rotation = event.a())

            is TouchControllerCustomizer.Event.Margins -> settings.copy(
                marginX = event.a(),
                marginY = event.b()
            )

            else -> settings

        }
    }
}
