/*
 * Shortcut for setting a view's click listener from a Kotlin lambda.
 */
package extensions

import android.view.View

fun View.onClick(onClick: (View) -> Unit) = setOnClickListener { onClick(it) }
