package inputbinding

import android.content.Context
import android.content.Intent
import android.view.InputDevice
import android.view.KeyEvent
import app.input.InputBindingStore
import com.game.boy.R
import com.swordfish.lemuroid.lib.controller.TouchControllerID

/**
 * Rebinds the console key named by the intent (REQUEST_RETRO_KEY) on the device it names
 * (REQUEST_DEVICE) to the next key pressed on that device.
 */
class InputBindingUpdater(private val store: InputBindingStore, intent: Intent) {
    private val device: InputDevice? = intent.getParcelableExtra(REQUEST_DEVICE)
    private val retroKey: Int = intent.getIntExtra(REQUEST_RETRO_KEY, KeyEvent.KEYCODE_UNKNOWN)

    fun buildTitle(context: Context): String = device?.name.orEmpty()

    /** Which console key the next key pressed on the pad is bound to. */
    fun buildMessage(context: Context): String =
        context.getString(R.string.bind_pad_key_message, consoleKeys[retroKey] ?: KeyEvent.keyCodeToString(retroKey))

    /**
     * True when the event belongs to this rebinding; the binding is stored on key up.
     */
    fun consumeKeyEvent(event: KeyEvent): Boolean {
        val target = device ?: return false
        if (retroKey == KeyEvent.KEYCODE_UNKNOWN) return false
        if (event.device?.descriptor != target.descriptor) return false
        if (event.action == KeyEvent.ACTION_UP) {
            store.updateBinding(target.descriptor, retroKey, event.keyCode)
        }
        return true
    }

    companion object {
        const val REQUEST_DEVICE = "REQUEST_DEVICE"
        const val REQUEST_RETRO_KEY = "REQUEST_RETRO_KEY"

        /** The console keys a pad key can be bound to, by key code, named as on the touch pads. */
        val consoleKeys: Map<Int, String> by lazy {
            TouchControllerID.values().flatMap { it.a().controls + it.c().controls }.filter { it.label.isNotEmpty() }.associate { it.id to it.label }
        }
    }
}
