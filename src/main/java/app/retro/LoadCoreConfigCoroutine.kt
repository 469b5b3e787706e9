/*
 * Loads BIOS settings through the fragment's store for its system id and core config.
 */
package app.retro

class LoadCoreConfigCoroutine(private val fragment: RetroFragment) {
    suspend operator fun invoke() = fragment
        .biosSettingsStore
        .loadBios(fragment.system.id, fragment.systemCoreConfig)
}
