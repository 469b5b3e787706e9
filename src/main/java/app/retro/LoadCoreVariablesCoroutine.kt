/*
 * Loads core variables through the fragment's manager for its system id and core config.
 */
package app.retro

class LoadCoreVariablesCoroutine(private val fragment: RetroFragment) {
    suspend operator fun invoke() = fragment
        .coreVariablesManager
        .loadVariables(fragment.system.id, fragment.systemCoreConfig)
}
