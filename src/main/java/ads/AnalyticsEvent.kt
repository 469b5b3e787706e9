package ads

/**
 * All fields are mutable. Only eventType and eventParam are required; the nullable fields are
 * passed on unchanged.
 */
open class AnalyticsEvent(
    var eventType: String,                       // Event name
    var eventParam: Map<String, Any?>,           // Event parameters
    var screenName: String? = null,              // Optional: screen name
    var contentType: String? = null,            // Optional: content type
    var itemId: String? = null,                 // Optional: item ID
    var value: Double? = null,                  // Optional: value
    var currency: String? = null,               // Optional: currency
    var description: String? = null,            // Optional: description
    var timestamp: Long? = null,                // Optional: timestamp
    var purchase_id: String? = null,
    var signature: String? = null,
    var purchase_token: String? = null
)
