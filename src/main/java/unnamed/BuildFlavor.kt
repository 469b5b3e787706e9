package unnamed

object BuildFlavor {
    @get:JvmName("flavorName")
    val flavor = "store"
    val current get() = this

    fun getFlavor() = flavor

    // The store build keeps products in the order the store config lists them.
    fun defaultOrdering(): Comparator<Any>? = null

    val isPremium = false
    val isEnableSkuList get() = isSkuListEnabled()

    fun isDebug() = false

    fun isDebugFlavor() = isDebug()

    fun isTestMode() = false

    fun isSkuListEnabled() = true

    fun isEnabled() = isSkuListEnabled()

    fun isStoreBuild() = true

    fun mediationKey() = ""

    fun quotaKey() = true
}
