/*
 * Holds the layout resource used for a settings preference list.
 */
package layouts

import com.game.boy.R

object SettingLayouts {
    val settingList = R.layout.layout_preference
}
