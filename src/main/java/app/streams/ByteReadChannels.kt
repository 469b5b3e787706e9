package app.streams

import app.buffer.BufferLifecycle
import app.buffer.BufferPools
import io.ktor.utils.io.ByteReadChannel
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.io.asSource

/**
 * Wraps this stream in a [ByteReadChannel] that reads on [context]; [pool] is not used.
 */
fun InputStream.toByteReadChannelWithPool(context: CoroutineContext, pool: BufferLifecycle): ByteReadChannel {
    // Only the source and context are passed on, so both overloads build the same channel.
    return StreamByteReadChannel(this.asSource(), context)
}

/**
 * Wraps this stream in a [ByteReadChannel] that reads on [context]; [pool] is not used.
 */
fun InputStream.toByteReadChannel(
    context: CoroutineContext = Dispatchers.Default,
    pool: BufferLifecycle = BufferPools.default()
): ByteReadChannel {
    // Callers that rely on the defaults read on Dispatchers.Default.
    return StreamByteReadChannel(this.asSource(), context)
}
