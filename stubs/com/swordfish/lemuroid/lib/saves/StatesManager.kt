// Replacement for the emulator library's save states: files per game and core under the states folder.
package com.swordfish.lemuroid.lib.saves

import com.swordfish.lemuroid.lib.library.CoreID
import com.swordfish.lemuroid.lib.library.db.entity.Game
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class StatesManager(private val directoriesManager: DirectoriesManager) {
    suspend fun getAutoSave(game: Game, coreID: CoreID) = getSlotSave(game, coreID, AUTO_SLOT)

    suspend fun setAutoSave(game: Game, coreID: CoreID, data: ByteArray) = setSlotSave(game, coreID, AUTO_SLOT, data)

    suspend fun getSlotSave(game: Game, coreID: CoreID, index: Int): ByteArray? = withContext(Dispatchers.IO) {
        getStateFile(game, coreID, index).takeIf { it.exists() }?.readBytes()
    }

    suspend fun setSlotSave(game: Game, coreID: CoreID, index: Int, data: ByteArray) = withContext(Dispatchers.IO) {
        getStateFile(game, coreID, index).apply { parentFile?.mkdirs() }.writeBytes(data)
    }

    fun getAutoSaveFile(game: Game, coreID: CoreID) = getStateFile(game, coreID, AUTO_SLOT)

    private fun getStateFile(game: Game, coreID: CoreID, index: Int): File {
        val suffix = if (index == AUTO_SLOT) "" else "$index"
        return File(directoriesManager.getStatesDirectory(), "${coreID.coreName}/${game.fileName}.state$suffix")
    }

    companion object {
        const val AUTO_SLOT = -1
    }
}
