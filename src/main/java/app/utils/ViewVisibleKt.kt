/*
 * Extension that shows a view by setting its visibility to VISIBLE.
 */
package app.utils

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}
