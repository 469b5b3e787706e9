/*
 * Sets a drawable as a view's background; null clears it.
 */
package background

import android.graphics.drawable.Drawable
import android.view.View

fun View.setPreviewBackground(drawable: Drawable?) {
    background = drawable
}
