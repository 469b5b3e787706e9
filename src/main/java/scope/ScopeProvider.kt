package scope

import kotlinx.coroutines.CoroutineScope

/**
 * Supplies the coroutine scope work is launched in.
 */
interface ScopeProvider {
    val coroutineScope: CoroutineScope
}
