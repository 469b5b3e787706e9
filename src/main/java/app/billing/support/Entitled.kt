package app.billing.support

import ads.PurchaseManager

/**
 * Whether the billing library reports a subscription or a remove-ads purchase.
 */
fun PurchaseManager.entitled(): Boolean = isEntitled()
