/*
 * A purchase's order id and its tokens, each of which may be null.
 */
package analytics

data class PurchaseInfo(
    val orderId: String? = null,
    val purchaseToken: String? = null,
    val purchaseTokens: List<String>? = null,
)
