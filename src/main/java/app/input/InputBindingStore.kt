package app.input

/**
 * Key remapping of game pads for this process: per device descriptor, pad key code to the
 * console key it stands for.
 */
class InputBindingStore {
    private val bindings = HashMap<String, MutableMap<Int, Int>>()

    @Synchronized
    fun updateBinding(deviceDescriptor: String, retroKey: Int, keyCode: Int) {
        val deviceBindings = bindings.getOrPut(deviceDescriptor) { HashMap() }
        deviceBindings.entries.removeAll { it.value == retroKey }
        deviceBindings[keyCode] = retroKey
    }

    @Synchronized
    fun getRetroKey(deviceDescriptor: String, keyCode: Int): Int = bindings[deviceDescriptor]?.get(keyCode) ?: keyCode
}
