// Replacement for the emulator library's look-up of one game file by its uri.
package com.swordfish.lemuroid.lib.library

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.swordfish.lemuroid.lib.storage.StorageFile
import java.io.File

class SingleFileProvider(private val context: Context) {
    fun getStorageFile(uri: Uri): StorageFile? {
        if (uri.scheme == "file") {
            return File(uri.path ?: return null).takeIf { it.isFile }?.let { StorageFile(it.name, uri, it.length()) }
        }
        val columns = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        return runCatching {
            context.contentResolver.query(uri, columns, null, null, null)?.use {
                if (it.moveToFirst()) StorageFile(it.getString(0), uri, it.getLong(1)) else null
            }
        }.getOrNull()
    }
}
