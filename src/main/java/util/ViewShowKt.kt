/*
 * Makes a view visible by setting its visibility to VISIBLE.
 */
package util

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}
