package app.core

import android.content.Context
import android.os.Environment

/**
 * Whether the shared storage the game library reads is mounted and the app's files dir exists.
 */
class StorageStatus(private val context: Context) {
    fun status(): Boolean =
        Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED && context.getExternalFilesDir(null) != null
}
