/*
 * Wraps a no-argument lambda as a Callbacks.FunctionHolder; equals and hashCode follow the wrapped
 * lambda, so two adapters around the same lambda compare equal.
 */
package app.library

import callbacks.Callbacks
import kotlin.jvm.internal.FunctionAdapter

class FunctionHolderAdapter(private val callback: () -> Unit) : Callbacks.FunctionHolder, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = callback

    override fun equals(other: Any?): Boolean {
        return if (other is Callbacks.FunctionHolder && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
