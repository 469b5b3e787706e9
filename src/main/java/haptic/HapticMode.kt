package haptic

/**
 * Haptic feedback of the pad buttons: none, on press, or on press and release.
 */
enum class HapticMode { OFF, PRESS, PRESS_AND_RELEASE }
