package analytics

/** Extra data attached to a support mail log. */
data class SupportInfo(val userId: String? = null, val deviceId: String? = null, val orderId: String? = null)
