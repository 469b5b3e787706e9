package ads

/** Attribution SDKs reached by reflection; the provider name is the SDK's entry class. */
enum class AnalyticsProvider(private val providerName: String) {
    ADJUST("com.adjust.sdk.Adjust"),
    APPSFLYER("com.appsflyer.AppsFlyerLib");

    fun getProviderName(): String = providerName
}
