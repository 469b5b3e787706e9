/*
 * Reports the in-app purchase display status: the four item counts are sent as decimal strings,
 * such as 3 as "3", and both status enums are sent by their constant names in lower case.
 */
package analytics

import ads.AnalyticsEvent

/**
 * Every parameter value must be a String, so the counts pass through toString and the enums
 * through name.lowercase().
 */
class DsIapStatusEvent(
    configItem: Int,
    configDetailItem: Int,
    showItem: Int,
    serverItem: Int,
    firebaseStatus: FirebaseStatus,
    storeStatus: StoreStatus,
    dsCondition: String,
) : AnalyticsEvent(
    EVENT_NAME,
    mapOf(
        "config_item" to configItem.toString(),
        "config_detail_item" to configDetailItem.toString(),
        "show_item" to showItem.toString(),
        "server_item" to serverItem.toString(),
        "config_status" to firebaseStatus.name.lowercase(),
        "direct_store_status" to storeStatus.name.lowercase(),
        "ds_condition" to dsCondition,
    )
) {
    companion object {
        private const val EVENT_NAME = "vulcan_ds_iap_status"
    }
}
