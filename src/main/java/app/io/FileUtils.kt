package app.io

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * FileUtils
 *
 * Small helpers for working with Android file URIs and filesystem.
 * Offers simple utilities to:
 * - Query a human friendly display name from a content or file URI
 * - Safely delete a file if it exists
 *
 */
val exceptionHandler = CoroutineExceptionHandler { context, exception ->
  timber.log.Timber.tag("CoroutineExceptionHandler").e(exception)
}

/**
 * Returns a human-friendly display name for the content behind uri.
 */
fun queryDisplayName(
  context: Context,
  uri: Uri,
): String? {
  // Only content and file schemes are handled; any other scheme yields null.
  if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
    // query may return null; use closes the cursor even on the early return below.
    context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
      val nameIndex =
        if (cursor.moveToFirst()) {
          cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        } else {
          -1
        }
      if (nameIndex != -1) {
        return cursor.getString(nameIndex)
      }
    }
  } else if (uri.scheme == ContentResolver.SCHEME_FILE) {
    return uri.lastPathSegment
  }

  // Reached when the cursor is null, empty, or lacks the display-name column.
  return null
}

/**
 * Deletes the file only if it exists.
 *
 * @return true if the file existed and was deleted, false otherwise
 */
fun File.deleteIfExists(): Boolean = this.exists() && this.delete()
