/*
 * Keeps a DisposableList and a Boolean flag in each view's tags, so disposables can be attached to
 * a view and disposed for a subtree or for direct children. The flag lets callers check whether
 * any ancestor is flagged.
 */
package app.viewattach

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children

private val FLAG_KEY = ViewTagKeys.flag
private val HOLDER_KEY = ViewTagKeys.holder

internal fun View.addListener(disposable: Disposable) {
    getHolder().add(disposable)
}

internal fun View.disposeAll() {
    // allViews includes this view and every descendant.
    allViews.forEach { it.getHolder().dispose() }
}

internal fun ViewGroup.disposeChildren() {
    // Only direct children are disposed, not their descendants.
    children.forEach { it.getHolder().dispose() }
}

/**
 * The first access creates and stores an empty holder, so dispose and remove calls also tag views
 * that had none.
 */
private fun View.getHolder() = getTag(HOLDER_KEY) as DisposableList? ?: run {
    DisposableList().also { setTag(HOLDER_KEY, it) }
}

internal val View.isFlagged: Boolean
    get() = getTag(FLAG_KEY) as? Boolean ?: false

internal fun View.hasFlaggedParent(): Boolean {
    // Only ancestors are checked, not this view itself, and parents that are not Views are
    // skipped.
    ancestors.forEach { parent ->
        if (parent is View && parent.isFlagged) return true
    }
    return false
}

internal fun View.removeListener(disposable: Disposable) {
    getHolder().remove(disposable)
}

internal fun View.setFlagged(flagged: Boolean) {
    setTag(FLAG_KEY, flagged)
}
