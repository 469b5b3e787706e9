/*
 * Fixed analytics parameter values, given as constants or returned by functions.
 */
package events

object AnalyticsValues {
    const val userGuide = "user_guide"
    const val guide = "guide"
    const val offlineMode = "offline_mode"

    fun syncSwitch() = "sync_switch"

    fun setupConfig() = "setup_config"
}
