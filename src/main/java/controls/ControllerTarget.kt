package controls

/**
 * What a controller entry is applied to.
 */
interface ControllerTarget
