/*
 * Lists remote config entries as MyPair values, each holding a key name and a default whose type
 * sets the entry's value type. It also offers a helper that parses a JSON string into a list of
 * strings.
 */
package ads

import analytics.Constants
import co.solvaza.library.objects.MyPair
import app.common.createGson
import com.google.gson.reflect.TypeToken

@Suppress("unused")
object RemoteConfigKeys {
    val userSegment = MyPair(
        key = "user_segment_name",
        defaultValue = "samplestudio"
    )
    val forceUpdate = MyPair("force_update", "")
    private val retryAds = MyPair("retry_ads", 2)
    val listDeviceTest = MyPair("list_device_test", "")
    val listSubsExtra = MyPair("list_subs_extra", "")
    val adjustJson = MyPair("adjust_json", "")
    val isTrackingAdvId = MyPair("is_tracking_adv_id", false)
    val vulcanThreshold = MyPair("vulcan_threshold", 0.01f)
    val isTrackingOrderId = MyPair("is_tracking_order_id", false)
    val verifyParam = MyPair("verify_param", Constants.defaultVerifyParam())
    private val verifyPurchaseApi = MyPair("verify_purchase_api", false)
    /**
     * The same pair as the private verifyPurchaseApi, exposed under another name.
     */
    val defaultEntry = verifyPurchaseApi
    val forceUpdateActivity = MyPair("force_update_activity", Constants.defaultForceUpdateActivity())

    object JsonParser {
        fun parseList(json: String): ArrayList<String> {
            return try {
                // Empty input becomes "[]", which gives an empty list, and malformed JSON is
                // caught and also gives an empty list. For example, "[\"a\",\"b\"]" gives [a, b].
                createGson().fromJson<ArrayList<String>>(json.ifEmpty { "[]" }, object : TypeToken<List<String>>() {}.type)
            } catch (e: Exception) {
                arrayListOf()
            }
        }
    }
}
