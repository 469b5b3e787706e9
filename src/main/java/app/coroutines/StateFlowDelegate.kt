/*
 * Backs a delegated property with a MutableStateFlow, so reads and writes of the property go
 * straight to the flow's current value.
 */
package app.coroutines

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.MutableStateFlow

class StateFlowDelegate<T>(val mutableState: MutableStateFlow<T>) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = mutableState.value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        mutableState.value = value
    }
}
