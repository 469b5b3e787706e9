// Stand-in for the on-screen pad library's view under the name the game screen imports: the pad's events as input events.
package gamepad

import android.content.Context
import app.events.model.InputEvent
import com.swordfish.touchinput.radial.PadConfig
import com.swordfish.touchinput.radial.PadEvent
import com.swordfish.touchinput.radial.PadView
import input.GestureType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GamePadView(config: PadConfig, marginsDp: Float, context: Context) : PadView(context, config, marginsDp) {
    fun events(): Flow<InputEvent> = padEvents().map {
        when (it) {
            is PadEvent.Button -> InputEvent.KeyInputEvent(it.id, it.action)
            is PadEvent.Direction -> InputEvent.TouchInputEvent(it.id, it.x, it.y)
            is PadEvent.Gesture -> InputEvent.GestureInputEvent(it.id, GestureType.valueOf(it.type.name))
        }
    }
}
