// Replacement for the emulator library's chosen core per system (kept in the settings store).
package com.swordfish.lemuroid.lib.core

import android.content.SharedPreferences
import com.swordfish.lemuroid.lib.library.GameSystem
import com.swordfish.lemuroid.lib.library.SystemCoreConfig

class CoresSelection(private val sharedPreferences: SharedPreferences) {
    fun getCoreConfigForSystem(system: GameSystem): SystemCoreConfig {
        val coreName = sharedPreferences.getString("core_selection_${system.id.dbname}", null)
        return system.systemCoreConfigs.firstOrNull { it.coreID.coreName == coreName } ?: system.systemCoreConfigs.first()
    }
}
