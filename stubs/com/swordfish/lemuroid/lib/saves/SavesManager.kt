// Replacement for the emulator library's battery saves: one file per game under the saves folder.
package com.swordfish.lemuroid.lib.saves

import com.swordfish.lemuroid.lib.library.db.entity.Game
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class SavesManager(private val directoriesManager: DirectoriesManager) {
    suspend fun getSaveRAM(game: Game): ByteArray? = withContext(Dispatchers.IO) {
        getSaveFile(game).takeIf { it.exists() }?.readBytes()
    }

    suspend fun setSaveRAM(game: Game, data: ByteArray) = withContext(Dispatchers.IO) {
        if (data.isNotEmpty()) getSaveFile(game).writeBytes(data)
    }

    fun getSaveFile(game: Game) = File(directoriesManager.getSavesDirectory(), "${game.fileName}.srm")
}
