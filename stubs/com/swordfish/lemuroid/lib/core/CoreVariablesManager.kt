// Replacement for the emulator library's core option store (values kept in the settings store).
package com.swordfish.lemuroid.lib.core

import android.content.SharedPreferences
import com.swordfish.lemuroid.lib.library.SystemCoreConfig
import com.swordfish.lemuroid.lib.library.SystemID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoreVariablesManager(private val sharedPreferences: SharedPreferences) {
    suspend fun loadVariables(systemID: SystemID, systemCoreConfig: SystemCoreConfig): Map<String, String> =
        withContext(Dispatchers.IO) {
            val prefix = "cv_${systemID.dbname}_${systemCoreConfig.coreID.coreName}_"
            sharedPreferences.all
                .filter { (key, value) -> key.startsWith(prefix) && value is String }
                .map { (key, value) -> key.removePrefix(prefix) to value as String }
                .toMap()
        }
}
