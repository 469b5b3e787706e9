/*
 * Wraps a function as a LiveData Observer. Two wrappers are equal when they hold equal functions,
 * and hashing follows the wrapped function too.
 */
package co.solvaza.library.views.store

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        function(t)
    }

    override fun equals(other: Any?): Boolean {
        if (other is FunctionObserver<*>) {
            return function == other.function
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
