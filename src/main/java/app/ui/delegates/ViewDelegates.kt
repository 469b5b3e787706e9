package app.ui.delegates

import android.view.View

/**
 * Property delegate that invalidates this view whenever its value changes;
 * writes of an equal value do not invalidate.
 */
fun <T : Any?> View.bindInvalidating(initialValue: T): InvalidatingProperty<T> =
    InvalidatingProperty(initialValue) { invalidate() }
