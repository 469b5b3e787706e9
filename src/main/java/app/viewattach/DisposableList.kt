/*
 * Keeps disposables in insertion order and disposes them last-added first.
 */
package app.viewattach

internal class DisposableList {

    private val listeners = mutableListOf<Disposable>()

    fun add(disposable: Disposable) {
        listeners.add(disposable)
    }

    fun dispose() {
        // Entries stay in the list after dispose, so a second call disposes them again.
        for (i in listeners.indices.reversed()) {
            listeners[i].dispose()
        }
    }

    fun remove(disposable: Disposable) {
        listeners.remove(disposable)
    }

}
