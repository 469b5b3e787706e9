package app.buffer

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Specialized pool for ByteBuffers.
 *
 * @property bufferSize The size of buffers managed by the pool
 */
internal class ByteBufferPool(poolSize: Int, private val bufferSize: Int) : ObjectPool<ByteBuffer>(poolSize) {

    override fun create(): ByteBuffer {
        // Heap buffer, which matches the non-direct check in validateBuffer.
        return ByteBuffer.allocate(bufferSize)
    }

    override fun resetBuffer(instance: ByteBuffer): ByteBuffer {
        // Resets position and limit, and restores big-endian order in case a previous user changed
        // it.
        instance.clear()
        instance.order(ByteOrder.BIG_ENDIAN)
        return instance
    }

    override fun validateBuffer(instance: ByteBuffer) {
        // Throws IllegalStateException for a buffer of another size or a direct buffer.
        check(instance.capacity() == bufferSize)
        check(!instance.isDirect)
    }
}
