/*
 * Connects a billing manager's live purchase and product-detail data to a store list adapter and
 * an optional RecyclerView. bind registers two observers on the activity's lifecycle. The purchase
 * observer flags whether any configured item is owned, then passes the purchases to the subclass
 * through showItems. The product-detail observer matches details to the parsed item config, orders
 * them by the store-config entry chosen for dsType, marks promoted items, submits the list, calls
 * updateItems and records a status event in uiState. Item clicks may launch a purchase flow, and
 * long clicks, when enabled, consume a purchase.
 */
package ads

import analytics.DsIapStatusEvent
import analytics.FirebaseStatus
import analytics.StoreStatus
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.NetworkChecker
import app.common.isNull
import app.common.logDebug
import app.common.logException
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem
import com.android.billingclient.api.Purchase
import androidx.activity.ComponentActivity
import store.ActivityViewModel

abstract class StoreBinder(
    private val activity: ComponentActivity,
    private val billingManager: PurchaseManager,
    private val storeAdapter: ActivityViewModel<*, *>,
    private val longClickEnabled: Boolean,
    private var dsType: String,
    private val recyclerView: RecyclerView?,
    private val pageName: String,
    private val dsName: String,
    private val autoRefresh: Boolean,
    private val dsCondition: String,
    private val trackingExtraInfo: Map<String, Any?>
) {
    /**
     * These hold the raw config strings and the items parsed from itemConfig. They stay empty
     * until an observer callback calls setConfigs, so a click before the first emission sees no
     * items.
     */
    private var storeConfig = ""
    private var itemConfig = ""
    private var items: List<IAPItem> = listOf()

    /**
     * Observers registered with the activity follow its lifecycle and stop when it is destroyed.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = activity

    private val locale: String = NetworkChecker.getLocale(activity)
    /**
     * This is computed once from the constructor value of dsType, while the product-details
     * observer rereads dsType on each emission.
     */
    private val isDefaultType = dsType == StoreConfigItem.defaultType()

    /**
     * Holds the last status built by the product-details observer, and stays null until an
     * emission passes that observer's config checks.
     */
    var uiState: DsIapStatusEvent? = null

    /**
     * Each call overwrites both strings and reparses items, so every emission rebuilds the item
     * list from the strings passed to bind.
     */
    private fun setConfigs(storeConfig: String, iapDataConfig: String) {
        this.storeConfig = storeConfig
        this.itemConfig = iapDataConfig
        this.items = IAPItem.parseItems(iapDataConfig)
    }


    /**
     * Registers the observers and click handlers, then returns this for chaining; any exception
     * during setup is logged and this is still returned.
     */
    fun bind(storeConfig: String, itemConfig: String): StoreBinder {
        try {
            billingManager.purchasesLiveData.observe(lifecycleOwner) { p0 ->
                try {
                    setConfigs(storeConfig, itemConfig)
                    val purchaseItems = p0 ?: listOf()
                    val storeItems = items
                    // check purchased

                    storeAdapter.hasIapItem = false
                    // The flag is reset to false on every emission, so it reflects only the
                    // current list. It becomes true when a purchase lists a configured item id
                    // that billingManager also reports as purchased.
                    purchaseItems.listIterator().forEach { purchase ->
                        storeItems.filter { !isNull(it) && !isNull(it.item) }.find { item ->
                            purchase.products.filter { !isNull(it) }.firstOrNull { item.item == it } != null &&
                                billingManager.isPurchased(id = item.item)
                        }?.let {
                            storeAdapter.hasIapItem = true
                        }
                    }

                    // The adapter is refreshed so it picks up the new hasIapItem value before the
                    // subclass handles the purchases.
                    storeAdapter.notifyDataSetChanged()
                    showItems(p0!!)
                } catch (e: Exception) {
                    e.fillInStackTrace()
                    // Only the message is wrapped, so the logged exception does not carry the
                    // original as its cause.
                    logException(RuntimeException(e.message))
                }
            }

            billingManager.productDetailsLiveData.observe(lifecycleOwner) {
                try {
                    setConfigs(storeConfig, itemConfig)
                    val s0 = items
                    val s1 = it ?: listOf()
                    s1.listIterator().apply {
                        // The list is built only when at least one item was parsed and both config
                        // strings are non-null; otherwise uiState keeps its previous value.
                        if (s0.isNotEmpty() && !isNull(this@StoreBinder.itemConfig) && !isNull(this@StoreBinder.storeConfig)) {
                            // Selects the store-config entry: the default type uses defaultFor, or
                            // secondaryFor if isDefaultType is false; the secondary type uses
                            // secondaryFor; any other type uses typeFor with dsType. A null result
                            // leaves only purchased ids to order the list.
                            val s2 = (if (dsType == StoreConfigItem.defaultType()) {
                                if (isDefaultType) {
                                    StoreConfigItem.defaultFor(this@StoreBinder.storeConfig)
                                } else {
                                    StoreConfigItem.secondaryFor(this@StoreBinder.storeConfig)
                                }
                            } else if (dsType == StoreConfigItem.secondaryType()) {
                                StoreConfigItem.secondaryFor(this@StoreBinder.storeConfig)
                            } else {
                                StoreConfigItem.typeFor(this@StoreBinder.storeConfig, dsType)
                            })

                            val listItems = mutableListOf<SkuInfo>()

                            // Pairs each product detail with the first parsed item that has the
                            // same product id. Details with no match are dropped, so details for
                            // a, b and c against items a and c yield [a, c].
                            while (this.hasNext()) {
                                val next = this.next()

                                if (!isNull(next) && !isNull(next.skuDetails)) {
                                    s0.filter { !isNull(it) }
                                        .firstOrNull { it.item == next.skuDetails.productId }
                                        ?.let { item ->
                                            listItems.add(SkuInfo(next, item))
                                        }
                                }
                            }

                            // Takes the first product id of each current purchase. Null purchases
                            // become null and are removed by filterNotNull below.
                            val purchaseSkuIds =
                                (billingManager.purchasesLiveData.value ?: listOf())
                                    .map { if (!isNull(it)) it.products.firstOrNull() else null }
                            // Orders the list by config ids followed by purchased ids, and drops
                            // ids with no matching SkuInfo. Repeated ids are kept: config [a, b]
                            // with purchase a, where only a has details, gives [a, a].
                            val updatedList = (s2?.items
                                ?: listOf())
                                .asSequence()
                                .plus(purchaseSkuIds)
                                .filterNotNull()
                                .mapNotNull { id ->
                                    listItems.filter { !isNull(it.sku) && !isNull(it.sku.skuDetails) }
                                        .firstOrNull { it.sku.skuDetails.productId == id }
                                }
                                .filter { !isNull(it) && !isNull(it.iapItem) }
                                .map {
                                    val iapItem = it.iapItem ?: return@map it

                                    // This is a substring test on the product id, so a promoted
                                    // value of "pro" flags both "pro_month" and "pro_year". An entry
                                    // naming none leaves the item's own flag (null here).
                                    iapItem.promotedStoreConfig =
                                        if (!isNull(it.sku) && !isNull(it.sku.skuDetails)) {
                                            s2?.promoted?.let { promoted ->
                                                it.sku.skuDetails.productId.contains(promoted)
                                            }
                                        } else {
                                            false
                                        }
                                    it
                                }.toList()

                            storeAdapter.submitList(updatedList)
                            updateItems(listItems, updatedList)

                            // SUCCESS needs exactly as many shown items as config ids; otherwise
                            // the status is EMPTY when nothing is shown and FAIL when some are.
                            // For example, 3 ids with 2 shown gives FAIL, and a null entry with 0
                            // shown gives EMPTY, since null does not equal 0.
                            uiState = DsIapStatusEvent(
                                configItem = s2?.items?.size ?: 0,
                                configDetailItem = items.size,
                                showItem = updatedList.size,
                                serverItem = it.size,
                                firebaseStatus = FirebaseStatus.NONE,
                                storeStatus = if (s2?.items?.size == updatedList.size) {
                                    StoreStatus.SUCCESS
                                } else {
                                    if (updatedList.isEmpty()) {
                                        StoreStatus.EMPTY
                                    } else {
                                        StoreStatus.FAIL
                                    }
                                },
                                dsCondition = dsCondition
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.fillInStackTrace()
                    logException(RuntimeException(e.message))
                }
            }

            // Tracking info is set before restorePurchase so that it is already in place if a
            // purchase flow is launched.
            storeAdapter.setOnItemClick { position, item ->
                billingManager.setTrackingInfo(
                    pageName,
                    dsName,
                    autoRefresh,
                    dsCondition,
                    locale,
                    trackingExtraInfo
                )
                restorePurchase(item)
            }
            if (longClickEnabled) {
                storeAdapter.setOnItemLongClick { position, item ->
                    consumePurchase(item)
                }
            }

            // An existing layout manager is kept, and a vertical LinearLayoutManager is used only
            // when none is set. The long-click flag is passed to the adapter before it is
            // attached.
            recyclerView?.apply {
                layoutManager = (this.layoutManager ?: LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
                storeAdapter.setLongClickEnabled(longClickEnabled)
                adapter = storeAdapter
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
            logException(RuntimeException(e.message))
        }


        return this
    }


    abstract fun updateItems(listItems: MutableList<SkuInfo>, updatedList: List<SkuInfo>)

    abstract fun showItems(purchases: List<Purchase>)

    /**
     * Does nothing if the tapped SKU has an acknowledged purchase. Otherwise it launches a
     * purchase flow, passing the last product id of the first acknowledged purchase, or null.
     * Exceptions here are not logged.
     */
    private fun restorePurchase(info: SkuInfo) {
        try {
            if (info.sku.purchases?.filter { it.isAcknowledged }?.any() == true) {
                return
            }

            val purchases = billingManager.purchasesLiveData.value ?: listOf()
            purchases.find { purchase ->
                items.any { it.isLifetime() && purchase.products.contains(element = it.item) }
            }.let {
                if (it == null) {
                    val acknowledgedPurchase = purchases
                        .find { it.isAcknowledged }

                    billingManager.launchPurchaseFlow(
                        activity,
                        info.sku,
                        acknowledgedPurchase?.products?.lastOrNull()
                    )
                }
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    /**
     * Consumes only the first purchase recorded on the tapped SKU, and does nothing when it has
     * none.
     */
    private fun consumePurchase(info: SkuInfo) {
        info.sku.purchases?.getOrNull(0)?.also { purchase ->
            billingManager.consumePurchase(purchase).observe(lifecycleOwner) {
                logDebug("consume result: $it")
                // On a true result, that purchase is removed from the SKU's list by matching its
                // token, and the billing state is reset.
                if (it!!) {
                    val currentPurchases = info.sku.purchases
                    info.sku.purchases = currentPurchases?.filter {
                        it.purchaseToken != purchase.purchaseToken
                    }?.toMutableList()

                    billingManager.resetState()
                }
            }
        }
    }
}
