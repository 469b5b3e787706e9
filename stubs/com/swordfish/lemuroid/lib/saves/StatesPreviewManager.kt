// Replacement for the emulator library's save-state thumbnails: PNG files per game, core and slot.
package com.swordfish.lemuroid.lib.saves

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.swordfish.lemuroid.lib.library.CoreID
import com.swordfish.lemuroid.lib.library.db.entity.Game
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class StatesPreviewManager(private val directoriesManager: DirectoriesManager) {
    suspend fun getPreviewForSlot(game: Game, coreID: CoreID, index: Int): Bitmap? = withContext(Dispatchers.IO) {
        previewFile(game, coreID, index).takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.absolutePath) }
    }

    suspend fun setPreviewForSlot(game: Game, bitmap: Bitmap, coreID: CoreID, index: Int) = withContext(Dispatchers.IO) {
        previewFile(game, coreID, index).apply { parentFile?.mkdirs() }.outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    private fun previewFile(game: Game, coreID: CoreID, index: Int) =
        File(directoriesManager.getStatesPreviewDirectory(), "${coreID.coreName}/${game.fileName}.slot$index.png")
}
