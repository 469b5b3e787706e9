package config

object BillingConstants {
    const val notificationIdKey = "notification_id"

    fun notificationId() = AppConstants.getNotificationId()

    fun getCacheKey() = "purchase_cache_data"

    fun getPreferenceKey() = "purchase_token"

    fun getOrderIdKey() = "order_id"

    fun getMaxRetries() = 3

    fun privacyPolicyUrl() = "http://studio.example/privacy-policy/"

    fun termsUrl() = "http://studio.example/terms-of-use/"

    fun subscriptionPrefix() = "gba.game.emulator.metaverse."
}
