package app.input

import android.content.Context

/**
 * Key remapping of game pads: per device descriptor, pad key code to the console key it stands for.
 * Kept in preferences, read anew on each call, as the binding screen and the game screen run in two processes.
 */
class InputBindingStore(private val context: Context) {
    @Suppress("DEPRECATION")
    private fun preferences() = context.getSharedPreferences("input_bindings", Context.MODE_MULTI_PROCESS)

    fun updateBinding(deviceDescriptor: String, retroKey: Int, keyCode: Int) {
        val preferences = preferences()
        val edit = preferences.edit()
        preferences.all.filter { it.key.startsWith("$deviceDescriptor/") && it.value == retroKey }.keys.forEach { edit.remove(it) }
        edit.putInt("$deviceDescriptor/$keyCode", retroKey).commit()
    }

    fun getRetroKey(deviceDescriptor: String, keyCode: Int): Int = preferences().getInt("$deviceDescriptor/$keyCode", keyCode)
}
