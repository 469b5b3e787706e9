// Stand-in for the on-screen pad library's theme look-up: a pad theme's colour schemes and background.
package gamepad

import android.view.View
import app.theme.ThemeColors
import app.theme.ThemePair
import com.swordfish.touchinput.radial.theme.ThemePad
import app.theme.AppTheme

object ThemeResolver {
    fun resolve(view: View, theme: ThemePad) =
        ThemeColors(view, theme).let { ThemePair(it.getCurrentTheme(), it.getSecondTheme(), it.getBackgroundDrawable()) }

    // App themes share the pad themes' names; the default one follows the view's own colours.
    fun resolve(view: View, theme: AppTheme) =
        resolve(view, ThemePad.entries.firstOrNull { it.name == theme.name } ?: ThemePad.DE_GARNET)
}
