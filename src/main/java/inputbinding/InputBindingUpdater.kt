package inputbinding

import android.content.Context
import android.content.Intent
import android.view.InputDevice
import android.view.KeyEvent
import app.input.InputBindingStore

/**
 * Rebinds the console key named by the intent (REQUEST_RETRO_KEY) on the device it names
 * (REQUEST_DEVICE) to the next key pressed on that device.
 */
class InputBindingUpdater(private val store: InputBindingStore, intent: Intent) {
    private val device: InputDevice? = intent.getParcelableExtra(REQUEST_DEVICE)
    private val retroKey: Int = intent.getIntExtra(REQUEST_RETRO_KEY, KeyEvent.KEYCODE_UNKNOWN)

    fun buildTitle(context: Context): String = device?.name.orEmpty()

    fun buildMessage(context: Context): String = KeyEvent.keyCodeToString(retroKey)

    /**
     * True when the event belongs to this rebinding; the binding is stored on key up.
     */
    fun consumeKeyEvent(event: KeyEvent): Boolean {
        val target = device ?: return false
        if (retroKey == KeyEvent.KEYCODE_UNKNOWN) return false
        if (event.action == KeyEvent.ACTION_UP) {
            store.updateBinding(target.descriptor, retroKey, event.keyCode)
        }
        return true
    }

    companion object {
        const val REQUEST_DEVICE = "REQUEST_DEVICE"
        const val REQUEST_RETRO_KEY = "REQUEST_RETRO_KEY"
    }
}
