// Replacement for the emulator library's registry of storage providers indexed into the library.
package com.swordfish.lemuroid.lib.storage

import android.content.Context
import com.swordfish.lemuroid.lib.storage.local.LocalStorageProvider
import com.swordfish.lemuroid.lib.storage.local.StorageAccessFrameworkProvider

class StorageProviderRegistry(
    context: Context,
    localStorageProvider: LocalStorageProvider,
    storageAccessFrameworkProvider: StorageAccessFrameworkProvider,
) {
    val providers: List<StorageProvider> = listOf(localStorageProvider, storageAccessFrameworkProvider)
}
