// Replacement for the emulator library's cheat store: one JSON file per game and core.
package com.swordfish.lemuroid.lib.cheat

import com.swordfish.lemuroid.lib.library.CoreID
import com.swordfish.lemuroid.lib.library.db.entity.Game
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class CheatManager(private val directoriesManager: DirectoriesManager) {
    suspend fun loadCheats(game: Game, coreID: CoreID): List<CheatCode> = withContext(Dispatchers.IO) {
        val file = cheatsFile(game, coreID)
        if (!file.exists()) return@withContext emptyList()
        val array = JSONArray(file.readText())
        (0 until array.length()).map { array.getJSONObject(it) }.map {
            CheatCode(it.getInt("id"), it.getString("name"), it.getBoolean("enabled"), it.getString("code"), it.optString("description").ifEmpty { null })
        }
    }

    suspend fun saveCheats(game: Game, coreID: CoreID, cheats: Array<CheatCode>) = withContext(Dispatchers.IO) {
        val array = JSONArray()
        cheats.forEach {
            array.put(JSONObject().put("id", it.id).put("name", it.name).put("enabled", it.enabled).put("code", it.code).put("description", it.description))
        }
        cheatsFile(game, coreID).apply { parentFile?.mkdirs() }.writeText(array.toString())
    }

    private fun cheatsFile(game: Game, coreID: CoreID) =
        File(directoriesManager.getCheatsDirectory(), "${coreID.coreName}/${game.fileName}.json")
}
