// Replacement for the emulator library's provider for the app's own ROM folder.
package com.swordfish.lemuroid.lib.storage.local

import android.content.Context
import android.net.Uri
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import com.swordfish.lemuroid.lib.storage.StorageFile
import com.swordfish.lemuroid.lib.storage.StorageProvider

class LocalStorageProvider(
    context: Context,
    private val directoriesManager: DirectoriesManager,
) : StorageProvider {
    override fun listFiles() =
        directoriesManager.getInternalRomsDirectory().walkTopDown()
            .filter { it.isFile }
            .map { StorageFile(it.name, Uri.fromFile(it), it.length()) }
}
