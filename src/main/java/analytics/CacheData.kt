package analytics

/** Tracking context kept with a purchase flow. */
data class CacheData(
    var pageName: String?,
    var dsName: String?,
    var dsCondition: String?,
    var trackingExtraInfo: Map<String, String>,
)
