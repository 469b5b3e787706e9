// Stand-in for the on-screen pad library's pad configurations: a side's controls in the theme's colours.
package touchconfig

import app.theme.ThemePair
import com.swordfish.lemuroid.lib.controller.TouchControllerID
import com.swordfish.touchinput.radial.PadConfig
import haptic.HapticMode

object TouchPadConfigs {
    fun padConfig(kind: TouchControllerID.Kind, hapticMode: HapticMode, theme: ThemePair) =
        PadConfig(kind.controls, PadConfig.Haptic.valueOf(hapticMode.name), colors(theme))

    fun colors(theme: ThemePair) =
        PadConfig.Colors(theme.primaryTheme.primaryColor, theme.primaryTheme.accentColor, theme.primaryTheme.textColor)
}
