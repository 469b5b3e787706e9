// Stand-in for the on-screen pad library's sample pads shown by the theme preview.
package gamepad

import app.theme.ThemePair
import com.swordfish.lemuroid.lib.controller.TouchControllerID
import com.swordfish.touchinput.radial.PadConfig
import input.ButtonEvent
import touchconfig.TouchPadConfigs

/**
 * Stub pad configs; an unmatched haptic name falls back to OFF.
 */
object GamepadFactory {
    enum class GamepadButton(val kind: TouchControllerID.Kind) {
        GBA_LEFT(TouchControllerID.Kind.GBA_LEFT),
        GBA_RIGHT(TouchControllerID.Kind.GBA_RIGHT),
    }

    fun createLayout(button: GamepadButton, event: ButtonEvent, colors: ThemePair) = PadConfig(
        button.kind.controls,
        PadConfig.Haptic.entries.firstOrNull { it.name == event.name } ?: PadConfig.Haptic.OFF,
        TouchPadConfigs.colors(colors),
    )
}
