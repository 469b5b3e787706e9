package com.fenrelia.gopro.base_lib.utils

/**
 * A value posted through LiveData as one event; hasBeenHandled marks that it was consumed.
 */
open class Event<out T>(val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}
