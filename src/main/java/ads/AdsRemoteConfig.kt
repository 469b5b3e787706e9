package ads

import co.solvaza.library.objects.MyPair

object AdsRemoteConfig {
    /** Remote config: app name shown on the at-launch store; empty keeps the built-in name. */
    private val appNameConfig = MyPair("app_name_config", "")

    fun getAppNameConfig(): MyPair = appNameConfig
}
