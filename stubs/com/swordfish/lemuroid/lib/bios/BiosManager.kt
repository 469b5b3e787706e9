// Replacement for the emulator library's BIOS check against the system folder.
package com.swordfish.lemuroid.lib.bios

import com.swordfish.lemuroid.lib.library.SystemCoreConfig
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import java.io.File

class BiosManager(private val directoriesManager: DirectoriesManager) {
    fun getMissingBiosFiles(systemCoreConfig: SystemCoreConfig): List<String> =
        systemCoreConfig.requiredBIOSFiles.filterNot { File(directoriesManager.getSystemDirectory(), it).exists() }
}
