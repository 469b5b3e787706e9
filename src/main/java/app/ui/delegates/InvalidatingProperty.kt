/*
 * Holds a property value and calls the invalidate callback only when a write differs by equals.
 */
package app.ui.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class InvalidatingProperty<T>(
    private var value: T,
    private val invalidate: () -> Unit,
) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (this.value != value) {
            this.value = value
            invalidate()
        }
    }
}
