// Replacement for the emulator library's storage provider contract: where ROM files are listed from.
package com.swordfish.lemuroid.lib.storage

import android.net.Uri

interface StorageProvider {
    fun listFiles(): Sequence<StorageFile>
}

data class StorageFile(val name: String, val uri: Uri, val size: Long) {
    val extension get() = name.substringAfterLast('.', "").lowercase()
}
