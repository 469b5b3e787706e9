/*
 * Hides a view with GONE, so it takes no layout space.
 */
package ui

import android.view.View

fun View.hideView() {
    visibility = View.GONE
}
