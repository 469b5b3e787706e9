package unnamed

object BuildFlavor {
    val isPremium = false
    val isEnableSkuList get() = isSkuListEnabled()

    fun isDebug() = false

    fun isDebugFlavor() = isDebug()

    fun isTestMode() = false

    fun isSkuListEnabled() = true

    fun isEnabled() = isSkuListEnabled()

    fun isStoreBuild() = true

    fun mediationKey() = ""

    fun quotaKey() = "quota_tracker"
}
