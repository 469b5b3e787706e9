package controls

/**
 * One entry of a controller configuration, applied to the target it configures.
 */
fun interface ControllerEntry {
    suspend fun applyTo(target: ControllerTarget)
}
