/*
 * Wraps a Google Play Billing client for one set of product ids: it connects, loads product
 * details and owned purchases, launches purchase flows, checks purchases, and publishes everything
 * through LiveData. Control starts in start(), which builds the client and connects;
 * onBillingSetupFinished then calls refreshBillingState(), which fans out to queryProductDetails()
 * and restorePurchases(), and their async answers come back through onProductDetailsResponse and
 * onQueryPurchasesResponse. New purchases arrive in onPurchasesUpdated and restored ones in
 * processPurchases; both run a signature check and then verifyPurchaseFlow on Dispatchers.Default
 * before processAddPurchases acknowledges, sorts and publishes them. One BillingState object in
 * billingStateLiveData is changed in place and reposted, and its connection, product and purchase
 * phases act as guards that stop queries from running twice. Tracking fields are cached in
 * PurchaseStore so they can be restored when a purchase result arrives.
 */
package ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.common.collect.ImmutableList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import config.BillingConstants
import com.game.boy.R
import app.analytics2.addMissingSkuDetails
import app.analytics2.addPurchaseIfAbsent
import app.analytics2.addPurchasesIfAbsent
import app.analytics2.getCurrencyCode
import app.analytics2.getFreePriceText
import app.analytics2.getLowestOfferToken
import app.analytics2.getPriceAmount
import app.analytics2.isGpaOrder
import app.analytics2.markPremiumProducts
import app.analytics2.verifyStoredPurchase as restorePurchaseState
import app.analytics2.savePurchase as saveActiveSku
import app.analytics2.markPremiumProducts as syncPurchasedSkus
import app.analytics2.updateProcessingState as updateBillingState
import app.analytics2.verifyPurchaseFlow
import app.analytics2.verifyStoredPurchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import analytics.AugmentedSkuDetails
import model.BillingState
import analytics.CacheData
import analytics.ConnectionState
import analytics.InAppPurchaseEvent
import model.ProductSelectEvent
import model.PurchaseFlowEvent
import analytics.PurchaseTracking
import analytics.VerifyPurchaseFailEvent
import analytics.VerifyResult
import analytics.VerifySource
import analytics.VerifyStatus
import scope.ScopeProvider
import security.PurchaseVerifier
import app.common.AppUtils
import app.common.isNull
import app.common.logDebug
import utils.recordNonFatal
import utils.setCustomKey
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow

/**
 * The instance implements all four billing listener interfaces itself, so it is passed as the
 * callback to setListener, startConnection, queryProductDetailsAsync and queryPurchasesAsync. The
 * tracking constructor arguments may stay null; restoreCachedState fills them from the cache while
 * dsCondition is null or empty.
 */
open class PurchaseManager(
    val context: Context,
    skus: List<String> = emptyList(),
    private var pageName: String? = null,
    private var dsName: String? = null,
    private var dsCondition: String? = null,
    private var trackingExtraInfo: Map<String, String> = emptyMap(),
) : PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener,
    PurchasesResponseListener {

    /**
     * Product ids queried for details under both the subs and inapp types; only updateSkus changes
     * it, and only by appending ids not yet present.
     */
    var skus: List<String> = skus
        private set

    private val tag: String = javaClass.simpleName

    /**
     * Owned purchases not matched to subIds. Its emptiness alone decides the subscribed flag in
     * checkPurchasedStatusUpdated; subPurchases plays no part there.
     */
    private var inAppPurchases: MutableList<Purchase> = Collections.synchronizedList(arrayListOf<Purchase>())
    /**
     * Purchases that contain a product listed in subIds; filled only while subIds is non-empty,
     * and cleared by processAddPurchases when it is empty.
     */
    private var subPurchases: MutableList<Purchase> = Collections.synchronizedList(arrayListOf<Purchase>())
    /**
     * Product details gathered from both query types. It is handed to the analytics2 helpers and
     * read under synchronized blocks in the callbacks, because a synchronized wrapper does not
     * lock multi-step reads by itself.
     */
    private var productDetailsList: MutableList<AugmentedSkuDetails> =
        Collections.synchronizedList(arrayListOf<AugmentedSkuDetails>())

    /**
     * Replaced in start() when a non-empty skuAfterVerifying is given; isPurchaseVerified skips
     * the signature check while this verifier's publicKey is empty.
     */
    private var verifier = PurchaseVerifier("")
    val purchaseVerifier get() = verifier
    /**
     * Attempt counter for retryConnection, starting at 1 and reset to 1 by resetRetryCount. With
     * maxRetries at 1, the first call reads attempt 1, which already meets the limit, so the state
     * goes to STOP_CONNECT and no delayed reconnect runs.
     */
    private var retryCount = AtomicInteger(1)
    /**
     * Base of the back-off: attempt n waits 2^n times this value, so n = 1 waits 1000 ms and n = 2
     * waits 2000 ms.
     */
    private val retryDelayMs: Int = 500
    private val maxRetries: Int = 1

    /**
     * Key-value store holding the tracking cache, the last seen order id or token, the price text
     * for each launched product and the purchased flag.
     */
    val cacheStore = PurchaseStore(context)

    /**
     * Receives copies of inAppPurchases made with toList, except in consumePurchase, which posts
     * the new list itself; postValue delivers on the main thread, so observers see updates after a
     * delay.
     */
    val purchasesLiveData = MutableLiveData<List<Purchase>>()
    /**
     * Same pattern as purchasesLiveData, but for the subscription purchases split off by subIds.
     */
    val subPurchasesLiveData = MutableLiveData<List<Purchase>>()
    /**
     * Product ids that mark a purchase as a subscription when purchases are split. start() and
     * updateSubIds replace this list by reference rather than merging into it.
     */
    var subIds: MutableList<String> = Collections.synchronizedList(arrayListOf<String>())
        private set

    /**
     * subscribedLiveData below is seeded from this field while it is still false; setSubscribed
     * keeps the two in step afterwards.
     */
    private var subscribed: Boolean = false
    val subscribedLiveData = MutableLiveData(isSubscribed())

    /**
     * One BillingState whose fields are changed in place and then reposted. Each post sends the
     * same object again, so observers have to read its fields rather than compare instances.
     */
    val billingStateLiveData = MutableLiveData(BillingState())

    /**
     * Progress of the latest purchase check: VERIFY_START, then VERIFY_SUCCESS or VERIFY_FAIL with
     * a localized message.
     */
    val purchaseStatusLiveData: MutableLiveData<VerifyResult> = MutableLiveData(VerifyResult())
    val productDetailsLiveData = MutableLiveData<List<AugmentedSkuDetails>>()

    /**
     * Last raw response code from onPurchasesUpdated, exposed read-only through responseCodeView.
     */
    private val responseCodeLiveData = MutableLiveData<Int>()
    val responseCodeView: LiveData<Int> = responseCodeLiveData

    /**
     * Reaches every verifyPurchaseFlow call as its last argument through isVerifyEnabled(); it is
     * a constant false here.
     */
    private val verifyEnabled = false
    /**
     * When true, each successful purchase event adds its order id to trackingExtraInfo under
     * BillingConstants.getOrderIdKey().
     */
    var analyticsEnabled = false
    /**
     * Details of the product whose flow was launched last; purchase events take their price and
     * currency from it. When no flow was launched in this instance, both are logged as null.
     */
    private var lastSku: AugmentedSkuDetails? = null
    val nullScope: ScopeProvider?
        get() = null
    /**
     * Assigned only in start(). Methods that use it directly throw
     * UninitializedPropertyAccessException if start() has not run yet; isBillingClientReady checks
     * initialization before use.
     */
    private lateinit var billingClient: BillingClient

    fun isSubscribed(): Boolean = subscribed

    fun isPremium(): Boolean = app.billing.support.PurchaseHelper.isEntitled(this)

    /**
     * True when the id appears among the products of any held in-app or subscription purchase; a
     * null id is never purchased.
     */
    fun isPurchased(id: String?): Boolean =
        id != null && (getInAppPurchasesForSku(id).isNotEmpty() || getSubPurchasesForSku(id).isNotEmpty())

    fun isVerifyEnabled(): Boolean = verifyEnabled

    fun setTrackingInfo(
        pageName: String,
        dsName: String,
        isEnabled: Boolean,
        dsCondition: String,
        connectionStatus: String,
        trackingExtraInfo: Map<String, Any?>,
    ) {
        // The new values replace the current ones outright, so restoreCachedState will not
        // overwrite them later as long as dsCondition is non-empty.
        this.pageName = pageName
        this.dsName = dsName
        this.dsCondition = dsCondition
        // String templates turn each value into text, so a null value is stored as the text
        // "null".
        this.trackingExtraInfo = trackingExtraInfo.mapValues { "${it.value}" }
        // saveCache writes nothing when dsCondition is empty, so calls with an empty condition are
        // not persisted.
        saveCache()
    }

    /**
     * Set once a connection attempt to Google Play Billing was started
     */
    private var connectPending = false

    /**
     * Check launch and callback purchase dialog
     */
    private var purchaseInProgress = false
    /**
     * A new client is built only when none exists or the current one is not ready, so repeated
     * calls while connected keep the same client. A non-empty idSubExtraList replaces subIds by
     * reference; an empty one keeps the current ids.
     */
    fun start(skuAfterVerifying: String? = null, idSubExtraList: ArrayList<String> = arrayListOf()) {
        if (idSubExtraList.isNotEmpty()) {
            subIds = idSubExtraList
        }
        Log.d(tag, "ON_CREATE")
        // postValue applies on the main thread later, so connectToPlayBillingService below may
        // still read and change the previous BillingState object.
        billingStateLiveData.postValue(BillingState())
        if (!::billingClient.isInitialized || !billingClient.isReady) {
            billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build()
            connectToPlayBillingService()
        }
        if (!skuAfterVerifying.isNullOrEmpty()) {
            verifier = PurchaseVerifier(skuAfterVerifying)
        }
        // Runs against whatever details are already held; on the first start the list is still
        // empty because no query has answered yet.
        markPremiumProducts(productDetailsList)
    }

    open fun onDestroy() {
        Log.d(tag, "ON_DESTROY")
        // The connection is ended only when the client is ready, so an unready or never-built
        // client is left as it is.
        if (isBillingClientReady) {
            Log.d(tag, "BillingClient can only be used once -- closing connection")
            billingClient.endConnection()
        }
        // All three lists are cleared and empty snapshots of the in-app purchases and product
        // details are published.
        inAppPurchases.clear()
        subPurchases.clear()
        productDetailsList.clear()
        purchasesLiveData.postValue(inAppPurchases.toList())
        productDetailsLiveData.postValue(productDetailsList.toList())
        // The three phases are set to STOP on the current object and the same object is reposted.
        billingStateLiveData.value?.connectionState = ConnectionState.STOP
        billingStateLiveData.value?.productState = ConnectionState.STOP
        billingStateLiveData.value?.purchaseState = ConnectionState.STOP
        billingStateLiveData.postValue(billingStateLiveData.value)
    }

    /**
     * Restores the cached tracking info when none is set.
     */
    private fun restoreCachedState() {
        // Runs only while dsCondition is null or empty, so values set through setTrackingInfo with
        // a condition are never overwritten. A cached field replaces the current one only when it
        // is non-null. A parse error is printed and leaves all fields unchanged, because the
        // assignments come after parsing.
        if (dsCondition.isNullOrEmpty()) {
            try {
                val json = cacheStore.getValue(BillingConstants.getCacheKey(), "")
                // Nothing has been cached under this key yet, so the fields stay as they are.
                if (json.isEmpty()) return

                val type = object : TypeToken<CacheData>() {}.type
                val cache: CacheData = Gson().fromJson(json, type)

                cache.pageName?.let { pageName = it }
                cache.dsName?.let { dsName = it }
                cache.dsCondition?.let { dsCondition = it }
                cache.trackingExtraInfo?.let { trackingExtraInfo = it }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Caches the current tracking info when it is set.
     */
    private fun saveCache() {
        // Nothing is cached while dsCondition is empty, so every stored entry carries a condition.
        if (dsCondition.isNullOrEmpty()) {
            return
        }
        // All four fields, null ones included, are written together as one JSON object under a
        // single key.
        val cacheData = CacheData(
            pageName,
            dsName,
            dsCondition,
            trackingExtraInfo
        )
        cacheStore.saveValue(BillingConstants.getCacheKey(), Gson().toJson(cacheData))
    }

    override fun onBillingServiceDisconnected() {
        // Every disconnect asks retryConnection for a reconnect, which is limited by retryCount
        // and maxRetries.
        Log.d(tag, "onBillingServiceDisconnected")
        retryConnection {
            connectToPlayBillingService()
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.i("VulcanEvent", "onBillingSetupFinished: $responseCode $debugMessage")
        // The connection state follows isReady rather than the response code, so an OK code from a
        // client that is not ready still records CONNECT_FAIL.
        billingStateLiveData.value?.connectionState =
            if (billingClient.isReady) ConnectionState.CONNECTED else ConnectionState.CONNECT_FAIL
        // Resetting the product and purchase phases to STOP releases the LOADING guards, so the
        // next refresh can query again.
        billingStateLiveData.value?.productState = ConnectionState.STOP
        billingStateLiveData.value?.purchaseState = ConnectionState.STOP
        billingStateLiveData.postValue(billingStateLiveData.value)
        when (responseCode) {
            BillingResponseCode.OK -> {
                if (billingClient.isReady) {
                    // Starts both the product and the purchase queries; it is skipped when the
                    // code is OK but the client is not ready.
                    refreshBillingState()
                }
            }

            // Only these three codes schedule a reconnect; any other failing code leaves the state
            // as set above.
            BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingResponseCode.BILLING_UNAVAILABLE,
            BillingResponseCode.DEVELOPER_ERROR -> {
                updateBillingState(true)
                retryConnection {
                    connectToPlayBillingService()
                }
            }
        }
    }

    /**
     * Real time updates pushed from Google Play
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Cleared first, whatever the response, so launchPurchaseFlow can start another flow.
        purchaseInProgress = false
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(
            tag,
            "onPurchasesUpdated: purchases=${purchases?.size ?: 0}, code=$responseCode, debugMessage=$debugMessage"
        )
        // Every response code is posted, including failures and cancellations.
        responseCodeLiveData.postValue(responseCode)
        when (responseCode) {
            BillingResponseCode.OK -> {
                AppUtils.retryJob?.cancel()
                // Fills the tracking fields from the cache when dsCondition is empty in this
                // instance, so the purchase events below carry them.
                restoreCachedState()
                // Remove double-call processPurchases
                val purchaseTokenKey = BillingConstants.getPreferenceKey()
                // The stored value holds the order id, or the token when there is none, of the
                // last purchase seen. If the new last purchase's id is contained in it, a
                // non-empty batch is dropped as a repeat. Example: stored "A1" and new id "A1"
                // returns; new id "B2" stores "B2" and continues. The match is by substring, so a
                // shorter id inside the stored one also counts as seen.
                val tokenValue = cacheStore.getValue(purchaseTokenKey, "")
                val lastPurchase = purchases?.lastOrNull()
                val purchaseToken = lastPurchase?.orderId ?: lastPurchase?.purchaseToken ?: ""
                // With a null or empty list the id is the empty string, which every string
                // contains, so the else branch is taken; its return is skipped and processing
                // still runs.
                if (!tokenValue.contains(purchaseToken)) {
                    cacheStore.saveValue(
                        BillingConstants.getPreferenceKey(),
                        lastPurchase?.orderId ?: lastPurchase?.purchaseToken
                    )
                } else if (!purchases.isNullOrEmpty()) {
                    return
                }

                // A fresh scope on Dispatchers.Default that this object never cancels; all results
                // below are sent with postValue because this is not the main thread.
                CoroutineScope(Dispatchers.Default).launch {
                    // validate with local key
                    if (!isPurchaseVerified(purchases)) {
                        Log.d(tag, "VerifyPurchase1: false")
                        EventTracker.logEvent(VerifyPurchaseFailEvent(VerifySource.VERIFY_BY_TOKEN))
                        recordNonFatal(
                            RuntimeException(
                                "VerifyPurchaseV1 failed, just ignore!: " + Gson().toJson(
                                    purchases?.lastOrNull()
                                )
                            )
                        )

                        purchaseStatusLiveData.postValue(
                            VerifyResult(
                                VerifyStatus.VERIFY_FAIL,
                                context.getString(R.string.verify_purchase_failed)
                            )
                        )
                        return@launch
                    }
                    purchaseStatusLiveData.postValue(VerifyResult(VerifyStatus.VERIFY_START))
                    // The newest purchase whose last product is not in subIds. It is null when
                    // every purchase belongs to a subscription or the list is null, and then
                    // verifyPurchaseFlow receives null ids.
                    val purchase = findPurchaseNotInSubIds(purchases)

                    verifyPurchaseFlow(
                        orderId = purchase?.orderId,
                        purchaseToken = purchase?.purchaseToken,
                        purchaseTokens = purchase?.products?.lastOrNull(),
                        isVerifyEnabled()
                    ).catch {
                        // Any exception in the flow becomes one VERIFY_SKIP_RETRY result. That is
                        // not VERIFY_FAIL, so it goes down the success path below.
                        emit(VerifyResult(VerifyStatus.VERIFY_SKIP_RETRY))
                    }.collect { result ->
                        if (result.verifyStatus == VerifyStatus.VERIFY_FAIL && purchase != null) {
                            Log.d(tag, "verifyPurchase2: false")
                            EventTracker.logEvent(
                                VerifyPurchaseFailEvent(
                                    VerifySource.VERIFY_BY_API,
                                    isGpaOrder(purchase.orderId)
                                )
                            )
                            recordNonFatal(
                                RuntimeException(
                                    "VerifyPurchaseV2 failed, just ignore! " + Gson().toJson(purchase)
                                )
                            )
                            purchaseStatusLiveData.postValue(
                                VerifyResult(
                                    VerifyStatus.VERIFY_FAIL,
                                    context.getString(R.string.verify_purchase_failed)
                                )
                            )
                            return@collect
                        }
                        purchaseStatusLiveData.postValue(VerifyResult(VerifyStatus.VERIFY_SUCCESS))
                        // Logs one event per product of every purchase in the batch, subscription
                        // purchases included, all priced from lastSku.
                        purchases?.forEach { purchase ->
                            purchase.products.forEach { productId ->
                                val price = lastSku?.skuDetails?.getPriceAmount()
                                val currency = lastSku?.skuDetails?.getCurrencyCode()
                                // A dotted id is logged under its last segment: "com.x.pro" gives
                                // "pro"; an id without a dot is logged as it stands.
                                if (productId.contains(".")) {
                                    val parts = productId.split(".")
                                    if (parts.isNotEmpty()) {
                                        EventTracker.logPurchase(
                                            InAppPurchaseEvent(
                                                parts.last(),
                                                purchase.orderId,
                                                purchase.signature,
                                                purchase.purchaseToken,
                                                price,
                                                currency,
                                                productId,
                                                purchase.purchaseTime,
                                                result.tokenStatus.name,
                                                result.apiStatus.name,
                                                dsCondition
                                            ),
                                            isLifetime(productId)
                                        )
                                    }
                                } else {
                                    EventTracker.logPurchase(
                                        InAppPurchaseEvent(
                                            productId,
                                            purchase.orderId,
                                            purchase.signature,
                                            purchase.purchaseToken,
                                            price,
                                            currency,
                                            productId,
                                            purchase.purchaseTime,
                                            result.tokenStatus.name,
                                            result.apiStatus.name,
                                            dsCondition
                                        ),
                                        isLifetime(productId)
                                    )
                                }
                                // For "com.x.pro" this yields "android.pro"; ids without a dot
                                // give an empty string.
                                val androidProductId = if (productId.contains(".")) {
                                    "android." + productId.split(".").last()
                                } else {
                                    ""
                                }
                                if (analyticsEnabled) {
                                    // trackingExtraInfo is reassigned with the order id added. Map
                                    // addition replaces an existing key, so the latest order id
                                    // stays in the field for later events in this instance.
                                    trackingExtraInfo = trackingExtraInfo +
                                        mapOf(BillingConstants.getOrderIdKey() to (purchase.orderId ?: ""))
                                }
                                EventTracker.logEvent(
                                    analytics.VulcanInAppPurchase(
                                        pageName ?: "",
                                        dsName ?: "",
                                        productId,
                                        dsCondition ?: "",
                                        trackingExtraInfo,
                                        androidProductId,
                                        result.tokenStatus.name,
                                        result.apiStatus.name
                                    )
                                )
                                // One crash-report key per product id, holding the order id and
                                // the full purchase as JSON.
                                setCustomKey(
                                    "purchase_${productId}!",
                                    "purchase_${productId}!,orderID = ${purchase.orderId} || ${
                                        Gson().toJson(purchase)
                                    }"
                                )
                            }
                        }

                        // Runs once for each non-failing result the flow emits, with isRetry
                        // false, so BillingState.retryCount is not advanced on this path.
                        processAddPurchases(purchases)
                    }
                }
            }

            // Each failing code below only logs a PurchaseFlowEvent named after the code; purchase
            // lists and billing state are left untouched, and codes not listed are ignored.
            BillingResponseCode.ERROR -> {
                EventTracker.logEvent(PurchaseFlowEvent("interrupt", "ERROR"))
            }

            BillingResponseCode.USER_CANCELED -> {
                EventTracker.logEvent(PurchaseFlowEvent("interrupt", "USER_CANCELED"))
                Log.i(tag, "onPurchasesUpdated: User canceled the purchase")
            }

            BillingResponseCode.DEVELOPER_ERROR -> {
                EventTracker.logEvent(PurchaseFlowEvent("interrupt", "DEVELOPER_ERROR"))
                Log.i(tag, "onPurchasesUpdated: The developer error")
            }

            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                EventTracker.logEvent(PurchaseFlowEvent("interrupt", "ITEM_ALREADY_OWNED"))
                Log.i(tag, "onPurchasesUpdated: The user already owns this item")
            }

            BillingResponseCode.SERVICE_UNAVAILABLE -> {
                EventTracker.logEvent(PurchaseFlowEvent("interrupt", "SERVICE_UNAVAILABLE"))
            }

            BillingResponseCode.BILLING_UNAVAILABLE -> {
                EventTracker.logEvent(PurchaseFlowEvent("interrupt", "BILLING_UNAVAILABLE"))
            }

            BillingResponseCode.NETWORK_ERROR -> {
                EventTracker.logEvent(PurchaseFlowEvent("interrupt", "NETWORK_ERROR"))
            }
        }
    }

    private fun findPurchaseNotInSubIds(data: List<Purchase>?): Purchase? {
        // Walks the list from the end so the most recent match wins. A purchase with no products
        // passes null to contains, which is false, so that purchase still qualifies.
        return data?.reversed()?.firstOrNull { purchase ->
            !subIds.contains(purchase.products.lastOrNull())
        }
    }

    override fun onQueryPurchasesResponse(
        result: BillingResult,
        purchaseLists: MutableList<Purchase>
    ) {
        // An OK answer is processed even when empty, passed on as null, so verification and
        // processAddPurchases still run and advance the retry counter. The inapp and subs queries
        // each answer separately, so this runs twice per restore.
        if (result.responseCode == BillingResponseCode.OK) {
            if (purchaseLists.isNotEmpty()) {
                processPurchases(purchaseLists)
            } else {
                processPurchases(null)
            }
        } else {
            // On failure the purchase phase becomes LOAD_PURCHASE_FAIL and the stored purchase
            // state is applied to productDetailsList through restorePurchaseState, which is
            // verifyStoredPurchase under another name.
            billingStateLiveData.value?.purchaseState = ConnectionState.LOAD_PURCHASE_FAIL
            billingStateLiveData.postValue(billingStateLiveData.value)
            restorePurchaseState(productDetailsList, cacheStore)
        }
    }

    /**
     * @param app Activity used to launch Play Billing.
     * @param sku Product to purchase.
     */
    fun launchPurchaseFlow(
        app: Activity,
        sku: AugmentedSkuDetails,
        subIdIfUpdateLifetime: String?
    ): Boolean {
        // Avoid launching two purchase flows
        if (purchaseInProgress) return false

        // Replacement params are built only when moving to a different product id and the target
        // is a subscription. The old purchase is looked up in inAppPurchases only; if none
        // matches, this stays null and a plain purchase is launched.
        var billingFlowParams: BillingFlowParams.SubscriptionUpdateParams? = null
        if (subIdIfUpdateLifetime != null
            && subIdIfUpdateLifetime != sku.skuDetails.productId
            && sku.skuDetails.productType == "subs"
        ) {
            billingFlowParams = getInAppPurchasesForSku(subIdIfUpdateLifetime).firstOrNull()?.let {
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(it.purchaseToken)
                    .setSubscriptionReplacementMode(
                        BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_PRORATED_PRICE
                    )
                    .build()
            }
        }
        // Get lowest price offer
        val offerToken = getLowestOfferToken(sku.skuDetails.subscriptionOfferDetails)

        // The offer token is attached only when the product has subscription offers; one-time
        // products are built without it.
        val productDetails = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(sku.skuDetails)

        val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                ImmutableList.of(
                    if (sku.skuDetails.subscriptionOfferDetails != null) {
                        productDetails
                            .setOfferToken(
                                offerToken
                            )
                            .build()
                    } else {
                        productDetails.build()
                    }
                )
            )

        // The personalized-offer flag is set only on the replacement path.
        if (billingFlowParams != null) {
            billingFlowParamsBuilder.setSubscriptionUpdateParams(billingFlowParams)
            billingFlowParamsBuilder.setIsOfferPersonalized(true)
        }

        val billingFlowParamsBuild = billingFlowParamsBuilder.build()
        // The returned code is not checked. The steps below, including purchaseInProgress = true,
        // run whatever launchBillingFlow2 reports, and only onPurchasesUpdated clears the flag.
        launchBillingFlow2(app, billingFlowParamsBuild)

        logProductEvent(sku)

        // Remembered so onPurchasesUpdated can attach this product's price and currency to its
        // events.
        lastSku = sku

        val text =
            sku.skuDetails.getFreePriceText().filter { it.toString().isNotEmpty() }.toString()
        // The text is stored under the product id itself as the cache key.
        cacheStore.saveValue(sku.skuDetails.productId, text)

        // Persists the tracking fields before the purchase dialog, so restoreCachedState can find
        // them when the result arrives.
        saveCache()

        purchaseInProgress = true
        return true
    }

    fun launchBillingFlow2(activity: Activity, params: BillingFlowParams): Int {
        // Only logs when the client is not ready; launchBillingFlow is still called and its code
        // is returned, so callers decide what to do.
        if (!billingClient.isReady) {
            Log.e(tag, "launchBillingFlow: BillingClient is not ready")
        }
        val billingResult = billingClient.launchBillingFlow(activity, params)
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        if (responseCode == BillingResponseCode.OK) {
            EventTracker.logEvent(PurchaseFlowEvent("launching_success", "none"))
        } else {
            EventTracker.logEvent(PurchaseFlowEvent("launching_error", debugMessage))
        }
        Log.d(tag, "launchBillingFlow: BillingResponse $responseCode $debugMessage")
        return responseCode
    }

    private fun logProductEvent(sku: AugmentedSkuDetails?) {
        // Missing details or a missing condition fall back to "error_event" in the logged
        // ProductSelectEvent.
        val eventName = sku?.skuDetails?.name ?: "error_event"
        val event = ProductSelectEvent(eventName, dsCondition ?: "error_event", trackingExtraInfo)
        event.toString().logDebug(tag)
        EventTracker.logEvent(event)
    }

    fun getSubscriptionsIntent(sku: String?): Intent {
        // With a product id, the Play subscriptions page opens for that product in this package;
        // otherwise the general subscriptions page opens.
        val url = if (!sku.isNullOrEmpty()) {
            "https://play.google.com/store/account/subscriptions?sku=$sku&package=${context.packageName}"
        } else {
            "https://play.google.com/store/account/subscriptions"
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK lets the intent be started from a non-Activity context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    fun resetRetryCount() {
        retryCount.set(1)
    }

    /**
     * Returns true only when a new connection attempt was started.
     */
    private fun connectToPlayBillingService(): Boolean {
        try {
            // Skips while an attempt is already LOADING, so overlapping calls do not start two
            // connections.
            if (billingStateLiveData.value?.connectionState == ConnectionState.LOADING) return false
            // Stops with STOP_CONNECT only when there is no network and an attempt was made
            // before; since connectPending is still false on the first call, the first attempt
            // runs even offline. retryCount is reset so later retries start over.
            if (!AppUtils.isNetworkReady(context) && connectPending) {
                billingStateLiveData.value?.connectionState = ConnectionState.STOP_CONNECT
                billingStateLiveData.postValue(billingStateLiveData.value)
                resetRetryCount()
                return false
            }
            Log.d(tag, "connectToPlayBillingService")
            if (!billingClient.isReady) {
                // connectPending is set before startConnection, so every later call counts as a
                // repeat attempt for the network check.
                connectPending = true
                billingClient.startConnection(this@PurchaseManager)
                billingStateLiveData.value?.connectionState = ConnectionState.LOADING
                billingStateLiveData.postValue(billingStateLiveData.value)
                return true
            }
            return false
        } catch (e: Exception) {
            recordNonFatal(e)
            return false
        }
    }

    /**
     * Retries with an exponential delay until [maxRetries] attempts were made.
     */
    private fun retryConnection(onRetry: () -> Unit) {
        // Once STOP_CONNECT is reached no retry is scheduled; only a new BillingState, such as the
        // one start() posts, clears that state.
        if (billingStateLiveData.value?.connectionState == ConnectionState.STOP_CONNECT) return
        CoroutineScope(Job() + Dispatchers.Default).launch {
            // Each call takes the next attempt number atomically. With the defaults, attempt 1
            // already meets maxRetries, so the first call marks STOP_CONNECT and returns; after
            // resetRetryCount the same happens again.
            val attempt = retryCount.getAndIncrement()
            if (attempt >= maxRetries) {
                billingStateLiveData.value?.connectionState = ConnectionState.STOP_CONNECT
                billingStateLiveData.postValue(billingStateLiveData.value)
                return@launch
            }
            // Waits 2^attempt × 500 ms before reconnecting; attempt 2 would wait 2000 ms.
            delay((2f.pow(attempt) * retryDelayMs).toLong())
            onRetry()
            // A non-fatal is recorded after each retry that actually ran.
            recordNonFatal(RuntimeException("Billing failed to Connect, just ignore!"))
        }
    }

    private fun runWithBillingClient(client: BillingClient, onReady: () -> Unit) {
        // The block runs on a background coroutine only if the client is ready at that moment.
        // Otherwise no callback follows, and any LOADING phase the caller set stays until
        // onBillingSetupFinished resets it to STOP.
        CoroutineScope(Job() + Dispatchers.Default).launch {
            if (client.isReady) {
                onReady()
            }
        }
    }

    fun refreshBillingState() {
        // Returns early only when the client is ready but the state is not CONNECTED. When the
        // client is not ready or not built, the guard passes and the queries below apply their own
        // checks.
        if (billingStateLiveData.value?.connectionState != ConnectionState.CONNECTED && isBillingClientReady) {
            return // We need this function to refresh both Purchase and product status
        }
        queryProductDetails()
        restorePurchases()
    }

    private fun queryProductDetails() {
        try {
            if (billingStateLiveData.value?.connectionState != ConnectionState.CONNECTED && isBillingClientReady) return
            // Prevents overlapping product loads; onProductDetailsResponse sets the phase to
            // success or failure.
            if (billingStateLiveData.value?.productState == ConnectionState.LOADING) return
            if (skus.isNotEmpty()) {
                billingStateLiveData.value?.productState = ConnectionState.LOADING
                billingStateLiveData.postValue(billingStateLiveData.value)
                // The same id list is sent under both types, and each type answers separately
                // through onProductDetailsResponse.
                querySkuDetails("subs")
                querySkuDetails("inapp")
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    private fun querySkuDetails(skuType: String) {
        try {
            // Unlike the caller's guard, this requires CONNECTED strictly, whether or not the
            // client is ready.
            if (billingStateLiveData.value?.connectionState != ConnectionState.CONNECTED) return
            if (skus.isEmpty()) return
            // Blank ids are dropped; if all of them are blank, no query is sent.
            val skuList = skus.filter { it.isNotEmpty() }.map { sku ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(skuType)
                    .build()
            }
            if (skuList.isEmpty()) return
            Log.d(tag, "querySkuDetails: $skuType - ${skus.joinToString(", ")}")

            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(skuList)
                    .build()
            runWithBillingClient(billingClient) {
                billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    this@PurchaseManager
                )
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    fun resetState() {
        // Empty snapshots are published before refreshing, so observers see nothing owned until
        // the queries answer.
        subPurchases.clear()
        inAppPurchases.clear()
        productDetailsList.clear()
        purchasesLiveData.postValue(inAppPurchases.toList())
        subPurchasesLiveData.postValue(subPurchases.toList())
        productDetailsLiveData.postValue(productDetailsList.toList())

        refreshBillingState()
    }

    fun restorePurchases() {
        try {
            // Same guard as refreshBillingState; the second check prevents two restores from
            // overlapping.
            if (billingStateLiveData.value?.connectionState != ConnectionState.CONNECTED && isBillingClientReady) return
            if (billingStateLiveData.value?.purchaseState == ConnectionState.LOADING) return
            billingStateLiveData.value?.let {
                it.purchaseState = ConnectionState.LOADING
                // BillingState.retryCount restarts at 0 for each restore; it counts processed
                // purchase answers and is compared with BillingConstants.getMaxRetries() before
                // the app is marked not subscribed.
                it.retryCount.set(0)
            }
            billingStateLiveData.postValue(billingStateLiveData.value)
            // Cleared before querying so purchases from earlier answers do not survive; the two
            // async answers refill them.
            inAppPurchases.clear()
            subPurchases.clear()
            // syncPurchasedSkus is markPremiumProducts imported under another name, run here while
            // both purchase lists are empty.
            syncPurchasedSkus(productDetailsList)
            productDetailsLiveData.postValue(productDetailsList.toList())

            queryPurchases("inapp")
            queryPurchases("subs")
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    private fun queryPurchases(skuType: String) {
        // Requires CONNECTED; the answer arrives in onQueryPurchasesResponse.
        if (billingStateLiveData.value?.connectionState != ConnectionState.CONNECTED) return
        Log.d(tag, "queryPurchases: $skuType")
        runWithBillingClient(billingClient) {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(skuType)
                    .build(), this@PurchaseManager
            )
        }
    }

    fun logAcknowledgementStatus(purchases: List<Purchase>) {
        // Only counts and logs the two groups; no state changes.
        var acknowledgedCount = 0
        var unacknowledgedCount = 0
        for (purchase in purchases) {
            if (purchase.isAcknowledged) {
                acknowledgedCount++
            } else {
                unacknowledgedCount++
            }
        }
        Log.d(
            tag,
            "logAcknowledgementStatus: acknowledged=$acknowledgedCount unacknowledged=$unacknowledgedCount"
        )
    }

    private fun acknowledgePurchase(purchaseToken: String) {
        Log.d(tag, "acknowledgePurchase")
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        // The callback only logs the response code and message; nothing in this class records the
        // outcome.
        billingClient.acknowledgePurchase(
            params
        ) { billingResult ->
            Log.d(
                tag,
                "acknowledgePurchase: ${billingResult.responseCode} ${billingResult.debugMessage}"
            )
        }
    }

    /**
     * Acknowledges each purchase that is not yet acknowledged, then sorts purchases into the two
     * lists without adding any that are already present. Snapshots are published, and
     * checkPurchasedStatusUpdated decides the subscribed flag; isRetry advances the BillingState
     * retry counter.
     */
    private fun processAddPurchases(purchases: List<Purchase>?, isRetry: Boolean = false) {
        try {
            Log.d(tag, "processAddPurchases: ${purchases?.size} purchase(s)")
            if (purchases != null) {
                logAcknowledgementStatus(purchases)
                purchases.filter { !it.isAcknowledged }.forEach {
                    acknowledgePurchase(it.purchaseToken)
                }
            }
            if (subIds.isNotEmpty()) {
                purchases?.forEach { purchase ->
                    val subId = purchase.products.firstOrNull { subIds.contains(it) }
                    if (subId == null) {
                        addPurchaseIfAbsent(inAppPurchases, purchase)
                    } else {
                        addPurchaseIfAbsent(subPurchases, purchase)
                    }
                }
            } else {
                // With no subIds, every purchase counts as in-app and any earlier subscription
                // split is dropped.
                subPurchases.clear()
                inAppPurchases.addPurchasesIfAbsent(purchases)
            }
            syncPurchasedSkus(productDetailsList)
            purchasesLiveData.postValue(inAppPurchases.toList())
            subPurchasesLiveData.postValue(subPurchases.toList())
            productDetailsLiveData.postValue(productDetailsList.toList())
            checkPurchasedStatusUpdated(isRetry)
        } catch (e: Exception) {
            e.printStackTrace()
            // Errors are printed and reported as a non-fatal carrying only the message, so the
            // publish steps after a throwing step are skipped.
            recordNonFatal(RuntimeException(e.message))
        }
    }

    fun processPurchases(purchases: List<Purchase>?) {
        // Restore path: the same two-step check as onPurchasesUpdated, but without duplicate
        // filtering, purchase events or tracking. It is called with null when a query returned
        // nothing.
        Log.d(tag, "processPurchases: ${purchases?.size} purchase(s)")

        //verify subscription purchase
        CoroutineScope(Dispatchers.Default).launch {
            if (!isPurchaseVerified(purchases)) {
                Log.d(tag, "verifyPurchase1: false")
                EventTracker.logEvent(VerifyPurchaseFailEvent(VerifySource.VERIFY_BY_TOKEN))
                recordNonFatal(
                    RuntimeException(
                        "VerifyPurchaseV1 failed, just ignore!: " + Gson().toJson(
                            purchases?.lastOrNull()
                        )
                    )
                )
                // A failed signature check stops silently here, without posting VERIFY_FAIL.
                return@launch
            }

            val purchase = findPurchaseNotInSubIds(purchases)

            purchaseStatusLiveData.postValue(VerifyResult(VerifyStatus.VERIFY_START))

            verifyPurchaseFlow(
                orderId = purchase?.orderId,
                purchaseToken = purchase?.purchaseToken,
                purchaseTokens = purchase?.products?.lastOrNull(),
                isVerifyEnabled()
            ).catch {
                emit(VerifyResult(VerifyStatus.VERIFY_SKIP_RETRY))
            }.collect {
                try {
                    // Here VERIFY_FAIL counts whenever the batch is non-empty, even when every
                    // purchase belongs to subIds and purchase is null.
                    if (it.verifyStatus == VerifyStatus.VERIFY_FAIL && !purchases.isNullOrEmpty()) {
                        Log.d(tag, "verifyPurchase2: false")
                        EventTracker.logEvent(
                            VerifyPurchaseFailEvent(
                                VerifySource.VERIFY_BY_API,
                                isGpaOrder(purchase?.orderId)
                            )
                        )
                        recordNonFatal(
                            RuntimeException(
                                "VerifyPurchaseV2 failed, just ignore! " + Gson().toJson(purchase)
                            )
                        )

                        purchaseStatusLiveData.postValue(
                            VerifyResult(
                                VerifyStatus.VERIFY_FAIL,
                                context.getString(R.string.verify_purchase_failed)
                            )
                        )
                        return@collect
                    }

                    purchaseStatusLiveData.postValue(VerifyResult(VerifyStatus.VERIFY_SUCCESS))

                    // isRetry is true, so each answer advances BillingState.retryCount; after one
                    // result for each query type the count reaches 2.
                    processAddPurchases(purchases, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        products: List<ProductDetails>
    ) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        when (responseCode) {
            BillingResponseCode.OK -> {
                // The subs and inapp queries answer separately, so new details are merged into the
                // list rather than replacing it.
                addMissingSkuDetails(
                    productDetailsList,
                    products
                )
                val list = productDetailsList.toList()
                Log.i(
                    tag,
                    "onSkuDetailsResponse: code=$responseCode, msg=$debugMessage, count= ${list.size}, new=${products.size}"
                )
                productDetailsLiveData.postValue(list)
                val isEmpty = synchronized(productDetailsList) { productDetailsList.isEmpty() }
                val retryCount = billingStateLiveData.value?.retryCount?.get() ?: 0
                // The phase becomes LOAD_PRODUCT_FAIL only when the list is still empty and the
                // retry counter has reached BillingConstants.getMaxRetries(); otherwise it is
                // success, even when this answer brought no products.
                if (retryCount >= BillingConstants.getMaxRetries() && isEmpty) {
                    billingStateLiveData.value?.productState = ConnectionState.LOAD_PRODUCT_FAIL
                } else {
                    billingStateLiveData.value?.productState = ConnectionState.LOAD_PRODUCT_SUCCESS
                }
                billingStateLiveData.postValue(billingStateLiveData.value)
                val isPurchaseUIEmpty = synchronized(inAppPurchases) { inAppPurchases.isEmpty() }

                // Purchased status is rechecked only when in-app purchases are already held, which
                // covers details that arrive after the purchase answers.
                if (!isPurchaseUIEmpty) {
                    checkPurchasedStatusUpdated()
                }
            }

            else -> {
                // Any non-OK code marks the product load as failed; no retry is scheduled from
                // here.
                Log.wtf(tag, "onSkuDetailsResponse: $responseCode $debugMessage")
                billingStateLiveData.value?.productState = ConnectionState.LOAD_PRODUCT_FAIL
                billingStateLiveData.postValue(billingStateLiveData.value)
            }
        }
    }

    private fun checkPurchasedStatusUpdated(isRetry: Boolean = false) {
        try {
            // Only calls from the restore path pass true here.
            if (isRetry) {
                billingStateLiveData.value?.retryCount?.getAndIncrement()
            }
            val isInAppPurchasesEmpty = synchronized(inAppPurchases) { inAppPurchases.isEmpty() }
            // activeSub is the last product detail that has non-empty purchases; saveActiveSku
            // stores it.
            val activeSub = synchronized(productDetailsList) {
                productDetailsList.toList()
                    .lastOrNull { !it.isNull() && !it.purchases.isNullOrEmpty() }
            }
            // Any held in-app purchase marks the user subscribed at once.
            if (!isInAppPurchasesEmpty) { // Found Subscription
                setSubscribed(true)
                saveActiveSku(activeSub, cacheStore)
                verifyStoredPurchase(productDetailsList.toMutableList(), cacheStore)
            } else { // Not found subscription
                // The not-subscribed outcome waits until the retry counter reaches
                // BillingConstants.getMaxRetries(), so an early empty answer, such as the first of
                // two query types, does not clear the flag.
                if ((billingStateLiveData.value?.retryCount?.get()
                        ?: 0) >= BillingConstants.getMaxRetries()
                ) {
                    setSubscribed(false)
                    saveActiveSku(null, cacheStore)
                    verifyStoredPurchase(productDetailsList.toMutableList(), cacheStore)
                }
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }

    }

    fun updateSkus(newSkuList: List<String>) {
        // Appends only ids not yet in skus and keeps their order. Example: skus [a, b] with new
        // [b, c] become [a, b, c] and trigger a refresh; new [a] changes nothing and skips the
        // refresh.
        val newSkus = newSkuList.filter { newSku -> skus.none { it == newSku } }
        if (newSkus.isNotEmpty()) {
            skus = skus + newSkus
            resetState()
        }
        skus.forEach {
            "--sku: $it".logDebug(tag)
        }
    }

    fun updateSubIds(subExtra: ArrayList<String>) {
        // The lock is held on the old list object. The old list is cleared first, which also
        // empties any list a caller passed in earlier; the given list is then used by reference,
        // so later changes the caller makes to it show here.
        synchronized(subIds) {
            subIds.clear()
            subIds = subExtra
        }
    }

    fun consumePurchase(purchase: Purchase): LiveData<Boolean> {
        // Receives one value when Play answers: true only for response code 0, which is OK.
        val result = MutableLiveData<Boolean>()
        val consumeParams =
            ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.consumeAsync(consumeParams) { billingResult, _ ->
            val isConsumed = billingResult.responseCode == 0
            if (isConsumed) {
                // On success the purchase is removed by token from both lists, which are replaced
                // by new lists, and those lists themselves are posted rather than copies.
                inAppPurchases = inAppPurchases.filter { it.purchaseToken != purchase.purchaseToken }.toMutableList()
                purchasesLiveData.postValue(inAppPurchases)
                subPurchases = subPurchases.filter { it.purchaseToken != purchase.purchaseToken }.toMutableList()
                subPurchasesLiveData.postValue(subPurchases)
                syncPurchasedSkus(productDetailsList)
            }
            result.postValue(isConsumed)
        }
        return result
    }

    fun getInAppPurchasesForSku(sku: String): List<Purchase> {
        // Filters a copy of the list and returns only purchases whose products contain this exact
        // id.
        return inAppPurchases.toList().filter { purchase ->
            !purchase.isNull() && !purchase.products.isNull() && purchase.products.contains(sku)
        }
    }

    fun getSubPurchasesForSku(sku: String): List<Purchase> {
        return subPurchases.toList().filter { purchase ->
            !purchase.isNull() && !purchase.products.isNull() && purchase.products.contains(sku)
        }
    }

    fun isLifetime(sku: String?): Boolean {
        try {
            // Without loaded details, ids in subIds count as lifetime, and so does any id
            // containing "lifetime" in any letter case; for example "Pro_Lifetime" gives true.
            if (productDetailsList.isEmpty()) {
                if (subIds.contains(sku)) {
                    return true
                }
                return sku?.lowercase(Locale.ROOT)?.contains("lifetime") == true
            }
            // With details loaded, the answer is whether the matching product has type inapp; an
            // id not found among the details gives false.
            for (details in productDetailsList) {
                if (details.skuDetails.productId == sku) {
                    return details.skuDetails.productType == "inapp"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("isLifetime", e.message ?: "isLifetime Crash")
        }
        return false
    }

    private fun isPurchaseVerified(purchases: List<Purchase>?): Boolean {
        // An empty publicKey turns the check off, so every list passes.
        if (verifier.publicKey.isEmpty()) {
            return true
        }
        if (!purchases.isNullOrEmpty()) {
            // Every purchase must verify its original JSON against its signature; the first
            // failure returns false. Null or empty lists pass.
            for (purchase in purchases) {
                if (!verifier.verify(purchase.originalJson, purchase.signature)) {
                    return false
                }
            }
            return true
        }
        return true
    }

    fun setSubscribed(bool: Boolean) {
        // The field changes at once and observers get the post; the persisted isAppPurchased flag
        // is written on a background coroutine, so it may be stored after the LiveData update.
        subscribed = bool
        subscribedLiveData.postValue(bool)
        CoroutineScope(Dispatchers.Default).launch {
            cacheStore.isAppPurchased = bool
        }
    }

    /**
     * Checks initialization first, so it gives false instead of throwing before start() has built
     * the client.
     */
    val isBillingClientReady: Boolean
        get() = ::billingClient.isInitialized && billingClient.isReady

}
