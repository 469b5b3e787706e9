/*
 * Defines a borrow/recycle pool contract and ObjectPool, a bounded base class backed by a deque.
 * The default buffer pool is built lazily on its first use.
 */
package app.buffer

import java.nio.ByteBuffer

/**
 * A pool of reusable instances.
 */
interface Pool<T : Any> {
    fun borrow(): T

    fun recycle(instance: T)

    fun dispose()
}

typealias BufferLifecycle = Pool<ByteBuffer>

/**
 * Keeps up to poolSize recycled instances; borrow reuses one (reset) or creates a new one.
 */
abstract class ObjectPool<T : Any>(private val poolSize: Int) : Pool<T> {
    private val instances = ArrayDeque<T>()

    protected abstract fun create(): T

    protected open fun resetBuffer(instance: T): T = instance

    protected open fun validateBuffer(instance: T) {}

    // Takes the most recently recycled instance under the lock, then resets it outside the lock.
    // When the pool is empty it creates a new one.
    override fun borrow(): T = synchronized(instances) { instances.removeLastOrNull() }?.let { resetBuffer(it) } ?: create()

    override fun recycle(instance: T) {
        validateBuffer(instance)
        // Validation runs before the lock. When the pool already holds poolSize instances, the
        // recycled one is dropped.
        synchronized(instances) { if (instances.size < poolSize) instances.addLast(instance) }
    }

    override fun dispose() {
        synchronized(instances) { instances.clear() }
    }
}

object BufferPools {
    private val defaultPool: BufferLifecycle by lazy { ByteBufferPool(128, 4096) }

    fun default(): BufferLifecycle = defaultPool
}
