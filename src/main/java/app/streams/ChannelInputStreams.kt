/*
 * Adapts a ktor byte channel to a blocking InputStream by reading directly from its internal
 * buffer and using runBlocking to wait when that buffer is empty.
 */
package app.streams

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.InternalAPI
import io.ktor.utils.io.availableForRead
import io.ktor.utils.io.cancel
import java.io.InputStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

/**
 * Exposes this channel as a blocking [InputStream]; reads block the calling thread
 * while waiting for content. [job] is not used.
 */
@OptIn(InternalAPI::class)
fun ByteReadChannel.asInputStream(job: Job?): InputStream = object : InputStream() {
    override fun read(): Int {
        if (isClosedForRead) return -1

        if (readBuffer.exhausted()) {
            runBlocking { awaitContent() }
        }

        // The wait can end with the channel closed rather than with new data, so closure is
        // checked again.
        if (isClosedForRead) return -1

        return readBuffer.readByte().toInt() and 0xFF
    }

    override fun read(b: ByteArray, offset: Int, length: Int): Int {
        if (isClosedForRead) return -1

        if (readBuffer.exhausted()) {
            runBlocking { awaitContent() }
        }

        // The read is capped at the buffered amount, and readAtMostTo takes an end index, not a
        // count.
        val l = minOf(availableForRead, length)
        val r = readBuffer.readAtMostTo(b, offset, offset + l)

        if (r < 0) {
            return if (isClosedForRead) -1 else 0
        }

        return r
    }

    override fun close() {
        this@asInputStream.cancel()
    }
}
