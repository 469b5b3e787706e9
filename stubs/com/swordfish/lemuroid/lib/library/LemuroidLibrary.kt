// Replacement for the emulator library's ROM indexing: walks the storage providers into the games table.
package com.swordfish.lemuroid.lib.library

import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.library.db.entity.Game
import com.swordfish.lemuroid.lib.library.metadata.GameMetadataProvider
import com.swordfish.lemuroid.lib.storage.StorageProviderRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LemuroidLibrary(
    private val retrogradeDb: RetrogradeDatabase,
    private val storageProviderRegistry: StorageProviderRegistry,
    private val gameMetadataProvider: GameMetadataProvider,
) {
    class IndexResult(val added: Int, val failed: Int, val duplicated: Int, val games: List<Game>)

    // Files already known keep their row; rows whose file is gone are dropped; new files get a row,
    // except empty ones (failed) and ones named like a game of the same system (duplicated).
    suspend fun indexLibrary(): IndexResult = withContext(Dispatchers.IO) {
        val startedAt = System.currentTimeMillis()
        val rows = retrogradeDb.games()
        val found = storageProviderRegistry.providers.flatMap { it.listFiles().toList() }
            .mapNotNull { file -> GameSystem.findByFileExtension(file.extension)?.let { file to it } }
        val newFiles = found.filter { (file, _) ->
            val row = rows.byFileUri(file.uri.toString())
            row?.let { rows.markIndexed(it.id, startedAt) }
            row == null
        }
        rows.removeIndexedBefore(startedAt)
        var failed = 0
        var duplicated = 0
        val added = ArrayList<Game>()
        for ((file, system) in newFiles) {
            when {
                file.size <= 0 -> failed++
                rows.countByName(system.id.dbname, file.name) > 0 -> duplicated++
                else -> {
                    val metadata = runCatching { gameMetadataProvider.retrieveMetadata(file, system) }.getOrNull()
                    val game = Game(
                        fileName = file.name,
                        fileUri = file.uri.toString(),
                        title = metadata?.title ?: file.name.substringBeforeLast('.'),
                        systemId = system.id.dbname,
                        developer = metadata?.developer,
                        coverFrontUrl = metadata?.coverFrontUrl,
                        lastIndexedAt = startedAt,
                    )
                    added += game.copy(id = rows.insert(game.toEntity()).toInt())
                }
            }
        }
        IndexResult(added.size, failed, duplicated, added)
    }
}
