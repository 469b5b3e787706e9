// Replacement for the emulator library's on-screen pad placement, kept per controller and orientation.
package com.swordfish.lemuroid.lib.controller

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TouchControllerSettingsManager(
    private val sharedPreferences: SharedPreferences,
    private val controllerID: TouchControllerID,
    private val isLandscape: Boolean,
) {
    data class Settings(val scale: Float = 0.5f, val rotation: Float = 0f, val marginX: Float = 0f, val marginY: Float = 0f)

    suspend fun retrieveSettings() = withContext(Dispatchers.IO) {
        Settings(
            sharedPreferences.getFloat(key("scale"), 0.5f),
            sharedPreferences.getFloat(key("rotation"), 0f),
            sharedPreferences.getFloat(key("margin_x"), 0f),
            sharedPreferences.getFloat(key("margin_y"), 0f),
        )
    }

    suspend fun storeSettings(settings: Settings) = withContext(Dispatchers.IO) {
        sharedPreferences.edit()
            .putFloat(key("scale"), settings.scale)
            .putFloat(key("rotation"), settings.rotation)
            .putFloat(key("margin_x"), settings.marginX)
            .putFloat(key("margin_y"), settings.marginY)
            .apply()
    }

    private fun key(name: String) = "touch_${controllerID.name}_${if (isLandscape) "landscape" else "portrait"}_$name"
}
