/*
 * Adapts a blocking raw source to a Ktor read channel: awaitContent fills one shared buffer in
 * reads of up to 8192 bytes on the given context, and readers consume that buffer through
 * readBuffer.
 */
package app.streams

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.InternalAPI
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.io.Buffer
import kotlinx.io.RawSource
import kotlinx.io.Source

/**
 * Reads the source on context into a buffer as readers await content.
 */
internal class StreamByteReadChannel(private val source: RawSource, private val context: CoroutineContext) :
    ByteReadChannel {
    private val buffer = Buffer()
    private var exhausted = false

    override var closedCause: Throwable? = null
        private set

    /**
     * Closed once cancelled, or once the source has hit its end and every buffered byte has been
     * read.
     */
    override val isClosedForRead: Boolean
        get() = closedCause != null || (exhausted && buffer.exhausted())

    @InternalAPI
    override val readBuffer: Source
        get() = buffer

    override suspend fun awaitContent(min: Int): Boolean {
        if (closedCause != null) return false
        withContext(context) {
            while (buffer.size < min && !exhausted) {
                if (source.readAtMostTo(buffer, 8192L) == -1L) {
                    exhausted = true
                    source.close()
                }
            }
        }
        // False when the source ended before min bytes were buffered.
        return buffer.size >= min
    }

    override fun cancel(cause: Throwable?) {
        if (closedCause != null) return
        // A null cause still closes the channel, with a default cancellation exception.
        closedCause = cause ?: java.util.concurrent.CancellationException("Channel was cancelled")
        source.close()
    }
}
