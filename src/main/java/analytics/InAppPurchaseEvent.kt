package analytics

import ads.AnalyticsEvent

/** A verified purchase; the payment fields go to the payment trackers. */
class InAppPurchaseEvent(
    productId: String,
    orderId: String?,
    signature: String?,
    purchaseToken: String?,
    price: Double?,
    currency: String?,
    sku: String?,
    purchaseTime: Long?,
    paymentState: String?,
    purchaseType: String?,
    dsCondition: String?,
) : AnalyticsEvent(
    "purchase_$productId",
    mapOf(
        "payment_state" to (paymentState ?: "DEFAULT"),
        "purchase_type" to (purchaseType ?: "DEFAULT"),
        "ds_condition" to (dsCondition ?: ""),
        "signature" to signature,
        "purchase_token" to purchaseToken,
    ),
    contentType = productId,
    itemId = sku,
    value = price,
    currency = currency,
    description = orderId,
    timestamp = purchaseTime,
)
