package app.launch

import androidx.fragment.app.FragmentActivity

/** A library screen that can start games; GameActions follows the last resumed one. */
interface GameHostActivity {
    /** True while the screen must not start or edit a game (e.g. a scan is running). */
    fun isActionBlocked(): Boolean

    fun hostActivity(): FragmentActivity
}
