package app.io

import java.util.Locale

/**
 * FileExtensions
 *
 * Small helpers for working with file extension.
 * Offers simple utilities to:
 * - Return the part of a file name after its last period (the whole name if it has none)
 * - Return the extension of a file name, lowercased (empty if it has none)
 *
 */
abstract class FileExtensions {
  /**
   * Without a period, substringAfterLast returns the whole name, so "README" comes back unchanged.
   */
  companion object {
    fun extensionOf(fileName: String): String {
      return fileName.substringAfterLast(".")
    }

    fun normalizedName(fileName: String): String {
      // The "" fallback gives empty for names without a period; Locale.US keeps case rules
      // device-independent, so "A.JPG" gives "jpg".
      return fileName.substringAfterLast(".", "").lowercase(Locale.US)
    }
  }
}
