/*
 * Exception carrying msg as its message; data-class equality compares msg.
 */
package co.solvaza.library.metadata

import androidx.annotation.Keep

@Keep
data class VulcanException(val msg: String) : Exception(msg)
