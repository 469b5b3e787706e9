package app.io

import java.io.InputStream
import java.nio.charset.Charset

/**
 * Iterates over each line of this stream and invokes [action] for every line while streaming.
 *
 * - If [charset] is not provided, the stream is decoded using UTF-8 by default.
 * - The stream is read line-by-line without loading the entire content into memory.
 * - The underlying [java.io.BufferedReader] is closed automatically after reading using [use],
 *   which also closes the original [InputStream].
 */
private fun InputStream.forEachLine(
  charset: Charset = Charsets.UTF_8,
  action: (String) -> Unit,
) {
  // Closing the reader also closes this stream, so it cannot be read again after the call.
  this.bufferedReader(charset).use { reader ->
    var line: String? = reader.readLine()
    // readLine returns null only at end of stream and strips terminators, so a blank line arrives
    // as "".
    while (line != null) {
      action(line)
      line = reader.readLine()
    }
  }
}

/**
 * Reads all lines of this stream into a List.
 *
 * - If [charset] is not provided, the stream is decoded using UTF-8 by default.
 * - Each line is collected using [forEachLine] and added to the returned list.
 * - The order of lines in the returned list is the same as in the stream.
 */
fun InputStream.readLines(charset: Charset = Charsets.UTF_8): List<String> {
  // An empty stream yields an empty list.
  val result = mutableListOf<String>()
  this.forEachLine(charset) { line -> result.add(line) }
  return result
}
