package app.buffer

/**
 * Pool that keeps nothing: recycled instances are simply dropped.
 */
abstract class NoPoolImpl<T : Any> : Pool<T> {
    /**
     * Nothing is retained, so the instance is left to the garbage collector.
     */
    override fun recycle(instance: T) {
    }

    /**
     * Nothing is held, so there is nothing to release.
     */
    override fun dispose() {
    }
}
