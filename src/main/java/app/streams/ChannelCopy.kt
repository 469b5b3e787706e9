package app.streams

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.InternalAPI
import java.io.OutputStream
import kotlinx.io.InternalIoApi
import kotlinx.io.readTo

/**
 * Copies everything remaining in this channel to [output] and returns the number of bytes copied.
 * [limit] is only checked for being non-negative.
 */
@OptIn(InternalAPI::class, InternalIoApi::class)
suspend fun ByteReadChannel.copyTo(output: OutputStream, limit: Long = Long.MAX_VALUE): Long {
    require(limit >= 0) { "Limit shouldn't be negative: $limit" }

    var count = 0L

    while (!isClosedForRead) {
        if (readBuffer.exhausted()) {
            awaitContent()
        }
        // Size is read before readTo drains the buffer, so count gains exactly the bytes just
        // written.
        val size = readBuffer.buffer.size
        readBuffer.buffer.readTo(output)
        count += size
    }

    return count
}
