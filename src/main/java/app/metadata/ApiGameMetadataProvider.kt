/*
 * Supplies game metadata taken from the file name: a cleaned title, and a cover URL built from
 * that title and the system.
 */
package app.metadata

import app.metadata.api.MetadataApi
import com.swordfish.lemuroid.lib.library.GameSystem
import com.swordfish.lemuroid.lib.library.metadata.GameMetadataProvider
import com.swordfish.lemuroid.lib.storage.StorageFile

class ApiGameMetadataProvider(private val metadataApi: MetadataApi) : GameMetadataProvider {
    override suspend fun retrieveMetadata(file: StorageFile, system: GameSystem): GameMetadataProvider.GameMetadata? {
        // A name that cleans down to an empty title gives no metadata at all.
        val title = metadataApi.titleFor(file.name).ifEmpty { return null }
        return GameMetadataProvider.GameMetadata(title, null, metadataApi.coverUrlFor(title, system))
    }
}
