/*
 * Keeps a shared list of AugmentedSkuDetails and purchase lists in step with billing data, reads
 * price fields from ProductDetails, and checks a stored purchase. verifyStoredPurchase reads the
 * PurchaseStore record and runs verifyPurchaseFlow on an IO coroutine. It sets the subscribed flag
 * from the result and clears the store when not subscribed. It then calls loadPurchases, which
 * runs markPremiumProducts and publishes the state to cacheStore and the LiveData fields. The list
 * helpers lock on the list they change, so other code changing those lists should lock on the same
 * object.
 */
package app.analytics2

import ads.PurchaseManager
import ads.PurchaseStore
import analytics.AugmentedSkuDetails
import analytics.ConnectionState
import analytics.PurchaseInfo
import analytics.VerifyResult
import analytics.VerifyStatus
import analytics.createPurchaseInfo
import com.game.boy.R
import app.common.castOrNull
import app.common.getPreferences
import app.common.isNull
import billing.verifyTokenKey
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.solvaza.library.vypurchase.model.VerifyErrorException
import com.solvaza.library.vypurchase.model.VerifyResponse
import java.text.NumberFormat
import java.util.Currency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Appends an AugmentedSkuDetails for each product whose productId is not yet in skuDetails. Ids in
 * subIds get subscription purchases and all others get in-app purchases. Existing entries are left
 * as they are. Products are checked only against skuDetails as it was before the call, so two
 * products with the same id are both added.
 */
fun PurchaseManager.addMissingSkuDetails(
    skuDetails: MutableList<AugmentedSkuDetails>,
    products: List<ProductDetails>
) {
    // Locking on skuDetails makes the check and the add one step for any code holding the same
    // lock, such as markPremiumProducts.
    synchronized(skuDetails) {
        if (isNull(products) || products.isEmpty()) return

        // Find products that are not in the loaded SkuDetails list yet.
        val missingSkuDetail = products.filter { skuDetail ->
            skuDetails.none {
                !isNull(skuDetail) &&
                        !isNull(it) &&
                        !isNull(it.skuDetails) &&
                        it.skuDetails.productId == skuDetail.productId
            }
        }
        skuDetails.addAll(
            missingSkuDetail.map {
                AugmentedSkuDetails(
                    it,
                    if (!subIds.contains(it.productId)) {
                        getInAppPurchasesForSku(it.productId).toMutableList()
                    } else {
                        getSubPurchasesForSku(it.productId).toMutableList()
                    }
                )
            }
        )
    }
}

/**
 * A purchase's identity is its purchaseToken, so a different object with an equal token is not
 * added.
 */
fun addPurchaseIfAbsent(
    parent: MutableList<Purchase>,
    child: Purchase,
) {
    synchronized(parent) {
        val isExist = parent.any { !isNull(it) && it.purchaseToken == child.purchaseToken }
        if (!isExist) {
            parent.add(child)
        }
    }
}


@JvmName("addPurchasesIfAbsentTo")
fun MutableList<Purchase>.addPurchasesIfAbsent(newPurchases: List<Purchase>?) = addNewPurchases(this, newPurchases)

/**
 * Filters against parent as it was before the call, so repeats inside newPurchases are all added.
 * Example: parent tokens [a] and new [a, b, b] give [a, b, b]. A null list adds nothing.
 */
fun addNewPurchases(
    parent: MutableList<Purchase>,
    newPurchases: List<Purchase>?,
) {
    synchronized(parent) {
        val newPurchaseList = newPurchases?.filter { purchase ->
            parent.none { !isNull(it) && !isNull(purchase) && purchase.purchaseToken == it.purchaseToken }
        }
        parent.addAll(newPurchaseList ?: emptyList())
    }
}

/**
 * Returns at once when no token is stored. Otherwise the work runs on a fresh IO scope tied to no
 * lifecycle, so this function returns before verification finishes.
 */
fun PurchaseManager.verifyStoredPurchase(
    skuDetailList: MutableList<AugmentedSkuDetails>,
    sharePreference: PurchaseStore,
) {
    var currentPurchaseInfo = sharePreference.purchaseInfo
    if (currentPurchaseInfo.purchaseToken.isNullOrEmpty()) {
        return
    }

    CoroutineScope(Dispatchers.IO).launch {
        verifyPurchaseFlow(
            currentPurchaseInfo.orderId,
            currentPurchaseInfo.purchaseToken,
            currentPurchaseInfo.purchaseTokens?.lastOrNull(),
            true
        ).catch {
            // Any exception from the flow becomes VERIFY_IGNORE, and the check below counts that
            // as subscribed.
            emit(VerifyResult(VerifyStatus.VERIFY_IGNORE))
        }.collect {
            try {
                // SUCCESS and IGNORE set subscribed, while SKIP_RETRY and FAIL clear it.
                setSubscribed(
                    (it.verifyStatus == VerifyStatus.VERIFY_SUCCESS || it.verifyStatus == VerifyStatus.VERIFY_IGNORE))
                if (!isSubscribed()) {
                    savePurchase(null, sharePreference)
                    // Re-reading after the reset means the premium id passed to loadPurchases
                    // comes from the cleared record, not the old one.
                    currentPurchaseInfo = sharePreference.purchaseInfo
                }
                val latestLocalPurchase = currentPurchaseInfo.purchaseTokens?.lastOrNull()
                loadPurchases(
                    skuDetails = skuDetailList,
                    productPremium = latestLocalPurchase
                )
            } catch (ignored: Exception) {
                ignored.fillInStackTrace()
            }
        }
    }
}

fun PurchaseManager.updateProcessingState(
    processing: Boolean = false
) {
    // While processing, the flag is forced false. Otherwise it is restored from the cached
    // isAppPurchased value. postValue delivers to observers later on the main thread.
    setSubscribed(if (processing) false else cacheStore.isAppPurchased)
    subscribedLiveData.postValue(isSubscribed())
}

/**
 * Returns a formatted price, not a name. INAPP uses the one-time offer; other types use the last
 * pricing phase of the first subscription offer. Any missing link gives an empty string.
 */
fun ProductDetails.getProductName(): String {
    return if (productType == BillingClient.ProductType.INAPP)
        oneTimePurchaseOfferDetails?.formattedPrice ?: ""
    else
        subscriptionOfferDetails
            ?.firstOrNull()
            ?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice ?: ""
}

fun ProductDetails.formatPrice(): String {
    // Micros to currency units: 4990000 becomes 4.99.
    val priceAmount = getPriceMicros() / 1000000f
    val format = NumberFormat.getInstance()
    // Currency.getInstance throws IllegalArgumentException for an empty or unknown code, which
    // getCurrencyCode returns when offer data is missing.
    val currency = Currency.getInstance(getCurrencyCode())
    format.maximumFractionDigits = currency.defaultFractionDigits
    format.currency = currency
    // The code is appended with no space, so an English locale gives "4.99USD". A plain number
    // format adds no currency symbol.
    return format.format(priceAmount) + currency.currencyCode
}

/**
 * Billing period (an ISO 8601 period such as "P1W") of the first zero-price phase of the first
 * offer. Empty when there is none.
 */
fun ProductDetails.getFreePriceText(): String {
    return subscriptionOfferDetails
        ?.firstOrNull()
        ?.pricingPhases?.pricingPhaseList?.firstOrNull { it.priceAmountMicros == 0L }?.billingPeriod ?: ""
}

fun ProductDetails.getPriceAmount(): Double {
    val currencyCode = getCurrencyCode()
    val format = NumberFormat.getInstance()
    // This throws for an empty currency code even though the result uses only the micros.
    val currency = Currency.getInstance(currencyCode)
    format.maximumFractionDigits = currency.defaultFractionDigits
    format.currency = currency
    // Example: 12990000 micros returns 12.99.
    return getPriceMicros() / 1000000.0
}

/**
 * Uses the same offer and phase as getProductName. Missing data returns 0, the same value as a
 * free price.
 */
fun ProductDetails.getPriceMicros(): Long {
    return if (productType == BillingClient.ProductType.INAPP)
        oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
    else
        subscriptionOfferDetails
            ?.firstOrNull()
            ?.pricingPhases?.pricingPhaseList?.lastOrNull()?.priceAmountMicros ?: 0L
}

fun ProductDetails.getCurrencyCode(): String {
    return if (productType == BillingClient.ProductType.INAPP)
        oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
    else
        subscriptionOfferDetails
            ?.firstOrNull()
            ?.pricingPhases?.pricingPhaseList?.lastOrNull()?.priceCurrencyCode ?: ""
}

/**
 * Billing period of the last non-zero-price phase of the first offer, or empty when every phase is
 * free or data is missing.
 */
fun ProductDetails.getRecurringPriceText(): String {
    return subscriptionOfferDetails
        ?.firstOrNull()
        ?.pricingPhases?.pricingPhaseList?.lastOrNull { it.priceAmountMicros != 0L }?.billingPeriod ?: ""
}

/**
 * For INAPP a missing offer gives null, which is not 0L, so the result is false. For subscriptions
 * only the first phase of the first offer is checked.
 */
fun ProductDetails.isFreeTrial(): Boolean {
    return if (productType == BillingClient.ProductType.INAPP)
        oneTimePurchaseOfferDetails?.priceAmountMicros == 0L
    else
        subscriptionOfferDetails
            ?.firstOrNull()
            ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros == 0L
}

@JvmName("lowestOfferTokenOf")
fun List<ProductDetails.SubscriptionOfferDetails>?.getLowestOfferToken() = getLowestOfferToken(this)

/**
 * Scans every phase of every offer and keeps the token of the offer with the smallest phase price.
 * Dividing by 1000 makes prices under 1000 micros apart tie, and on a tie the earlier offer wins
 * because the comparison is strict. Example: offer A with phases [0, 4990000] and offer B with
 * [2990000] returns A's token.
 */
fun getLowestOfferToken(offerDetails: List<ProductDetails.SubscriptionOfferDetails>?): String {
    var lowestOfferTokenSoFar = ""
    if (offerDetails.isNullOrEmpty()) {
        return lowestOfferTokenSoFar
    }

    var lowestPricePerWeekSoFar = Long.MAX_VALUE
    offerDetails.forEach { offerDetail ->
        val pricingPhaseList = offerDetail.pricingPhases.pricingPhaseList
        pricingPhaseList.forEach { pricingPhase ->
            val now = pricingPhase.priceAmountMicros / 1000
            if (now < lowestPricePerWeekSoFar) {
                lowestPricePerWeekSoFar = now
                lowestOfferTokenSoFar = offerDetail.offerToken
            }
        }
    }

    return lowestOfferTokenSoFar
}

/**
 * For each entry that has details, replaces purchases with a fresh list. localPremium is set only
 * on the entry whose productId equals productPremium, so a null productPremium clears it on all of
 * them.
 */
fun PurchaseManager.markPremiumProducts(
    skuDetails: MutableList<AugmentedSkuDetails>,
    productPremium: String? = null
) {
    Log.d("BillingClientManager", "productPremium $productPremium")
    synchronized(skuDetails) {
        // A copy of subIds is taken once, so every entry in this pass is checked against the same
        // set.
        val licensedSkus = subIds.toList()
        // Skip entries without product details.
        val legalSkuDetails = skuDetails.filter { skuDetail ->
            !isNull(skuDetail) && !isNull(skuDetail.skuDetails)
        }
        for (augmentedSkuDetails in legalSkuDetails) {
            val skuId = augmentedSkuDetails.skuDetails.productId

            val processingPurchases = if (!licensedSkus.contains(skuId))
                getInAppPurchasesForSku(skuId).toMutableList()
            else
                getSubPurchasesForSku(skuId).toMutableList()

            augmentedSkuDetails.purchases = processingPurchases
            augmentedSkuDetails.localPremium = skuId == productPremium
        }
    }
}

/**
 * Stores the last purchase of the given entry with its details. A null entry resets the store to a
 * default PurchaseInfo.
 */
fun savePurchase(
    productWithPurchase: AugmentedSkuDetails?,
    sharePreference: PurchaseStore,
) {
    if (productWithPurchase != null) {
        val purchase = productWithPurchase.purchases?.lastOrNull()
        val purchaseInfo = createPurchaseInfo(purchase, productWithPurchase.skuDetails)
        sharePreference.purchaseInfo = purchaseInfo
    } else {
        sharePreference.purchaseInfo = PurchaseInfo()
    }
}

/**
 * Refreshes the entries, saves the current subscribed flag to cacheStore and publishes it. Any
 * exception is caught and dropped, so later steps are skipped without notice.
 */
fun PurchaseManager.loadPurchases(
    skuDetails: MutableList<AugmentedSkuDetails>,
    productPremium: String?
) {
    try {
        markPremiumProducts(
            skuDetails = skuDetails,
            productPremium = productPremium

        )
        cacheStore.isAppPurchased = isSubscribed()
        subscribedLiveData.postValue(isSubscribed())
        val billingState = billingStateLiveData
        // setState changes the current object in place, and re-posting that same object is what
        // notifies observers. If the value is null, nothing is set and null is posted.
        billingState.value?.setState(
            connectionState = ConnectionState.LOAD_PURCHASE_SUCCESS
        )
        billingState.postValue(billingState.value)
    } catch (ignored: Exception) {
        ignored.fillInStackTrace()
    }
}


fun PurchaseManager.verifyPurchaseFlow(
    orderId: String?,
    purchaseToken: String?,
    purchaseTokens: String?,
    verifyEnabled: Boolean
): Flow<VerifyResult> = flow {
    if (!verifyEnabled) {
        emit(VerifyResult(VerifyStatus.VERIFY_IGNORE))
    }
    if (purchaseToken.isNullOrEmpty()) {
        emit(VerifyResult(VerifyStatus.VERIFY_SKIP_RETRY))
        return@flow
    }
    if (purchaseTokens.isNullOrEmpty()) {
        emit(VerifyResult(VerifyStatus.VERIFY_SKIP_RETRY))
        return@flow
    }
    // The id saved after a past successful verification. The default "" means none has been saved.
    val currentUserId = cacheStore.context.getPreferences()
        .getString(verifyTokenKey(), "")?.castOrNull<String>() ?: ""

    // A cached match ends with SUCCESS and skips the server. The empty check stops an empty id
    // from matching.
    if (currentUserId.isNotEmpty() && (currentUserId == orderId || currentUserId == purchaseToken)) {
        emit(VerifyResult(VerifyStatus.VERIFY_SUCCESS))
        return@flow
    }
    val packageName = context.packageName
    purchaseVerifier
    // No verification request is made here, so the flow ends without a result.
    val result: Result<VerifyResponse>? = null
    if (result == null) return@flow

    result.onSuccess {
        Log.d("Verify", "\u2705 Verified: $it")
        // Prefers orderId and falls back to the token. This is the value the cached check above
        // matches next time.
        val idToSave = orderId ?: purchaseToken
        cacheStore.saveValue(verifyTokenKey(), idToSave)
        emit(VerifyResult(VerifyStatus.VERIFY_SUCCESS))
    }.onFailure { throwable ->
        if (throwable is VerifyErrorException) {
            Log.e(
                "VulcanVerify",
                "\u274c API error: ${throwable.d()?.b()}"
            )
            emit(
                VerifyResult(
                    verifyStatus = VerifyStatus.VERIFY_FAIL,
                    result = context.getString(R.string.verifyFailed)
                )
            )
        } else {
            Log.e("VulcanVerify", "Unknown error: ${throwable.message}")
            emit(
                VerifyResult(
                    verifyStatus = VerifyStatus.VERIFY_SKIP_RETRY,
                )
            )
        }
    }
}

// The server verification client; none is reachable here, so no request is made.
private val purchaseVerifier = null


@JvmName("isGpaOrderOf")
fun String?.isGpaOrder() = isGpaOrder(this)

/**
 * True only for a non-null id containing "GPA", matched case-sensitively.
 */
fun isGpaOrder(orderId: String?): Boolean {
    return orderId?.contains("GPA") == true
}
