package pricing

import com.android.billingclient.api.ProductDetails

/**
 * Formatted price of the first paid phase of a subscription offer that has an offer id (a
 * discount offer); empty when there is none, e.g. for one-time products.
 */
fun ProductDetails.offerPrice(): String =
    subscriptionOfferDetails
        ?.firstOrNull { it.offerId != null }
        ?.pricingPhases?.pricingPhaseList
        ?.firstOrNull { it.priceAmountMicros != 0L }
        ?.formattedPrice.orEmpty()

/**
 * The package name as the store lists it.
 */
fun ProductDetails.packageLabel(): String = name
