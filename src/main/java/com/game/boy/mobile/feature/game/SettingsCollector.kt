/*
 * Collector step that stores each received touch-controller settings value in the activity's
 * settingsState, replacing the previous value.
 */
package com.game.boy.mobile.feature.game

import com.swordfish.lemuroid.lib.controller.TouchControllerSettingsManager

internal class SettingsCollector(
    private val activity: GameActivity
) {

    suspend fun invokeWithSettings(
        settings: TouchControllerSettingsManager.Settings
    ) {

        activity.settingsState.value = settings
    }
}
