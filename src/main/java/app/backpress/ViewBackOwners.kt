/*
 * Stores a BackOwner in a view tag and finds the nearest one by walking from a view up its parent
 * chain.
 */
package app.backpress

import android.view.View
import app.viewtree.ViewParentLookup

fun View.findBackOwner(): BackOwner? {
    var current: View? = this
    while (current != null) {
        (current.getTag(ViewTags.backOwnerKey) as? BackOwner)?.let { return it }
        current = ViewParentLookup.getParent(current) as? View
    }
    return null
}

fun View.setBackOwner(backOwner: BackOwner?) {
    setTag(ViewTags.backOwnerKey, backOwner)
}
