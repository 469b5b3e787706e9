/*
 * Pairs a screen rectangle with its text as one immutable value.
 */
package accessibility

import android.graphics.Rect

data class AccessibilityBox(
    val rect: Rect,
    val text: String
)
