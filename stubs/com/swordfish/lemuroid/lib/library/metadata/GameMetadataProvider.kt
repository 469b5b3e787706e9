// Replacement for the emulator library's game metadata look-up contract.
package com.swordfish.lemuroid.lib.library.metadata

import com.swordfish.lemuroid.lib.library.GameSystem
import com.swordfish.lemuroid.lib.storage.StorageFile

interface GameMetadataProvider {
    suspend fun retrieveMetadata(file: StorageFile, system: GameSystem): GameMetadata?

    data class GameMetadata(val title: String?, val developer: String?, val coverFrontUrl: String?)
}
