package app.viewattach

/**
 * Released when the view that holds it leaves its pooling container.
 */
internal fun interface Disposable {
    fun dispose()
}
