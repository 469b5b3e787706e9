/*
 * Applies a variables map to the fragment on the main dispatcher and suspends until it is done.
 */
package app.retro

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CollectVariablesCoroutine(private val fragment: RetroFragment) {
    suspend fun invokeWithVariables(params: Map<*, *>) {
        // Main.immediate runs the block at once if the caller is already on the main thread.
        withContext(Dispatchers.Main.immediate) { fragment.applyVariables(params) }
    }
}
