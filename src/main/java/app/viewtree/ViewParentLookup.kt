/*
 * Returns a view's parent, or null when either the view or its parent is null.
 */
package app.viewtree

import android.view.View
import android.view.ViewParent

object ViewParentLookup {
    fun getParent(view: View?): ViewParent? = view?.parent
}
