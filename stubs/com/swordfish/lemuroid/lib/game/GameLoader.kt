// Replacement for the emulator library's game loading: checks file, core and BIOS, then gathers what the game screen starts from.
package com.swordfish.lemuroid.lib.game

import android.net.Uri
import com.swordfish.lemuroid.lib.bios.BiosManager
import com.swordfish.lemuroid.lib.core.CoreVariablesManager
import com.swordfish.lemuroid.lib.core.CoresSelection
import com.swordfish.lemuroid.lib.library.GameSystem
import com.swordfish.lemuroid.lib.library.SingleFileProvider
import com.swordfish.lemuroid.lib.library.SystemCoreConfig
import com.swordfish.lemuroid.lib.library.db.entity.Game
import com.swordfish.lemuroid.lib.saves.SavesCoherencyEngine
import com.swordfish.lemuroid.lib.saves.SavesManager
import com.swordfish.lemuroid.lib.saves.StatesManager
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import com.swordfish.lemuroid.lib.storage.StorageFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class GameLoader(
    private val singleFileProvider: SingleFileProvider,
    private val coresSelection: CoresSelection,
    private val biosManager: BiosManager,
    private val savesManager: SavesManager,
    private val statesManager: StatesManager,
    private val coreVariablesManager: CoreVariablesManager,
    private val savesCoherencyEngine: SavesCoherencyEngine,
    private val directoriesManager: DirectoriesManager,
) {
    class GameData(
        val game: Game,
        val system: GameSystem,
        val systemCoreConfig: SystemCoreConfig,
        val gameFile: StorageFile,
        val coreVariables: Map<String, String>,
        val saveRAMData: ByteArray?,
        val quickSaveData: ByteArray?,
        val systemDirectory: File,
        val savesDirectory: File,
    )

    class GameLoaderException(val error: Error) : Exception(error.name) {
        enum class Error { GAME_NOT_FOUND, LOAD_CORE, MISSING_BIOS }
    }

    /**
     * Returns the loaded data from a single suspend call, whereas Lemuroid's loader emits a flow
     * of loading states that ends with the ready data.
     */
    suspend fun load(game: Game, loadSave: Boolean): GameData {
        val system = GameSystem.all().firstOrNull { it.id.dbname == game.systemId }
            ?: throw GameLoaderException(GameLoaderException.Error.LOAD_CORE)
        val config = coresSelection.getCoreConfigForSystem(system)
        val file = withContext(Dispatchers.IO) { singleFileProvider.getStorageFile(Uri.parse(game.fileUri)) }
            ?: throw GameLoaderException(GameLoaderException.Error.GAME_NOT_FOUND)
        if (biosManager.getMissingBiosFiles(config).isNotEmpty()) {
            throw GameLoaderException(GameLoaderException.Error.MISSING_BIOS)
        }
        val autoSave = loadSave && !savesCoherencyEngine.shouldDiscardAutoSaveState(game, config.coreID)
        return GameData(
            game,
            system,
            config,
            file,
            coreVariablesManager.loadVariables(system.id, config),
            savesManager.getSaveRAM(game),
            if (autoSave) statesManager.getAutoSave(game, config.coreID) else null,
            directoriesManager.getSystemDirectory(),
            directoriesManager.getSavesDirectory(),
        )
    }
}
