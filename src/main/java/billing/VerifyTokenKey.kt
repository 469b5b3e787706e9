package billing

/**
 * Preference key under which the order id (or token) of the last verified purchase is kept.
 */
fun verifyTokenKey(): String = "verified_purchase_id"
