package input

/**
 * Gestures the on-screen pad reports besides button presses.
 */
enum class GestureType { FIRST_TOUCH, TRIPLE_TAP }

/**
 * The button event a pad gives haptic feedback on (named like the pad's haptic modes).
 */
enum class ButtonEvent { PRESS }
