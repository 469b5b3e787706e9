/*
 * Abstract base for a store screen that subclasses configure through abstract getters and receive
 * purchase and product updates from through abstract callbacks. onCreate reads intent extras and
 * sends tracking events. When isLoadingEnabled() is true it also registers a loading dialog and
 * closes it once the shared product LiveData holds items. It then builds a StoreBinder, unless
 * getZennoToView() returns null, and binds it with the application's store id and billing key.
 * onStart shows the loading dialog while no products are loaded, and onDestroy sends the condition
 * and presenter events; every abstract getter is called during onCreate, so each must return a
 * usable value by then.
 */
package co.solvaza.library.views.zennoTo

import ads.PurchaseManager
import ads.PurchaseStore
import ads.StoreBinder
import ads.trackEvent
import analytics.DsConditionEvent
import analytics.ExtraInfoEvent
import analytics.RemoteConfigEvent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import app.common.checkAppUpdate
import app.common.logDebug
import app.common.showConfirmDialog
import store.ActivityViewModel
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.base.CommonBaseActivityNoBinding
import co.solvaza.library.views.customs.LoadingDSDialogNoBinding
import okhttp3.internal.toImmutableMap

abstract class CommonZennoToActivityNoBinding : CommonBaseActivityNoBinding() {

    abstract fun getPurchaseConfig(): PurchaseManager

    /**
     * Returning null skips building the StoreBinder, so neither update callback is ever called and
     * sendPresenterEvent sends nothing.
     */
    abstract fun getZennoToView(): ActivityViewModel<*, *>?
    abstract fun getShouldShowDetails(): Boolean
    abstract fun getProductList(): RecyclerView?

    open fun getStoreConfigId(): String = StoreConfigItem.defaultStoreConfigId

    abstract fun onPurchaseListUpdated(purchaseList: List<com.android.billingclient.api.Purchase>)
    abstract fun onSkuDetailsUpdated(
        fullSkuDetail: List<co.solvaza.library.objects.SkuInfo>,
        showingSkuDetail: List<co.solvaza.library.objects.SkuInfo>
    )

    /**
     * Only dsName follows an override of this; pageName always uses the runtime class's simple
     * name.
     */
    open fun getSimpleClassName(): String = javaClass.simpleName

    /**
     * Lazy, so the PurchaseStore is created on first read of preferenceStore, which onCreate does
     * only when atLaunch is true.
     */
    private val adapterHolder = lazy { PurchaseStore(this) }

    val preferenceStore: PurchaseStore
        get() = adapterHolder.value

    /**
     * These fields keep their defaults until readIntentExtras runs in onCreate.
     */
    private var isAutoShow = false
    private var dsCondition: String? = null
    private var atLaunch: Boolean? = null
    private var extraInfo: Map<String, Any?> = mapOf()
    private var presenter: StoreBinder? = null

    private fun readIntentExtras() {
        atLaunch = intent.getBooleanExtra("KEY_AT_LAUNCH", false)
        isAutoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition = intent.getStringExtra("KEY_DS_CONDITION")

        // If the extra is missing or not a HashMap, the safe cast gives null and extraInfo becomes
        // an empty map.
        val extra: HashMap<String, Any>? = intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<String, Any>
        extraInfo = extra?.toImmutableMap().orEmpty()
    }


    /**
     * Sends nothing when KEY_DS_CONDITION was absent, even if extra info was supplied;
     * sendExtraInfoEvent has the same guard.
     */
    private fun sendDsConditionEvent() {
        dsCondition?.let {
            val e = DsConditionEvent(it, extraInfo)
            logDebug(e.toString())
            trackEvent(e)
        }
    }

    private fun sendExtraInfoEvent() {
        dsCondition?.let {
            val e = ExtraInfoEvent(it, extraInfo)
            logDebug(e.toString())
            trackEvent(e)
        }
    }

    /**
     * Stays silent when no presenter was built, which happens when getZennoToView() returned
     * null.
     */
    private fun sendPresenterEvent() {
        presenter?.uiState?.let {
            trackEvent(it)
        }
    }


    /**
     * Both events are sent before super.onDestroy runs.
     */
    override fun onDestroy() {
        sendDsConditionEvent()
        sendPresenterEvent()
        super.onDestroy()
    }

    open fun dismissLoadingAndFinishIfEmpty() {
        if (isDestroyed || isFinishing) return

        // The key is the same simple class name used in registerFragment in onCreate, so this
        // finds the holder only when isLoadingEnabled() was true.
        val holder = getFragmentHolders()[LoadingDSDialogNoBinding::class.java.simpleName]
        val loadingDialog = if (holder != null) {
            // A missing or departing fragment reference is replaced from currentFragment(); the
            // safe cast yields null if that is not a LoadingDSDialogNoBinding.
            if (holder.fragment == null || holder.fragment?.isRemoving == true) {
                holder.fragment = holder.currentFragment()
            }
            holder.fragment as? LoadingDSDialogNoBinding
        } else {
            null
        }

        loadingDialog?.dismiss()

        // Nothing to sell yet: leave the store screen
        val productList = BaseApplication.instance.getDataManager().productDetailsLiveData.value
        // A null LiveData value counts as empty here.
        if (productList.isNullOrEmpty()) finish()
    }

    /**
     * The loading dialog is only dismissed from the confirm dialog's callback, not right away.
     */
    open fun runDismissLoading() {
        if (isDestroyed || isFinishing) return
        showConfirmDialog(this) {
            dismissLoadingAndFinishIfEmpty()
        }
    }

    /**
     * Defaults to false, which turns off all loading-dialog handling in onCreate and onStart.
     */
    open fun isLoadingEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        readIntentExtras()

        if (atLaunch == true) {
            trackEvent(RemoteConfigEvent(preferenceStore.isRemoteConfigLoaded))
        }

        // Only the registration and observer setup are guarded; an exception there is printed and
        // the rest of onCreate still runs.
        try {
            if (isLoadingEnabled()) {
                registerFragment(LoadingDSDialogNoBinding::class.java.simpleName, null) { LoadingDSDialogNoBinding() }

                // Close the loading dialog as soon as products become available
                BaseApplication.instance.getDataManager().productDetailsLiveData.observe(this) { list ->
                    if (list.isNotEmpty()) {
                        // Dismisses only when a fragment with the dialog's tag is attached, that
                        // is, after onStart has shown it.
                        val fragment = supportFragmentManager.findFragmentByTag(
                            LoadingDSDialogNoBinding.getLogTag(),
                        )

                        if (fragment != null && !isDestroyed && !isFinishing) {
                            val holder = getFragmentHolders()[LoadingDSDialogNoBinding::class.java.simpleName]
                            val loadingDialog = if (holder != null) {
                                if (holder.fragment == null || holder.fragment?.isRemoving == true) {
                                    holder.fragment = holder.currentFragment()
                                }
                                holder.fragment as? LoadingDSDialogNoBinding
                            } else {
                                null
                            }

                            loadingDialog?.dismiss()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Sent whether or not a presenter is built.
        sendExtraInfoEvent()

        val storeView = getZennoToView()
        if (storeView != null) {
            val purchaseConfig = getPurchaseConfig()
            val showDetails = getShouldShowDetails()
            val storeConfigId = getStoreConfigId()
            val sources = getProductList()
            // The same RecyclerView, possibly null, is handed to the StoreBinder.
            sources?.isNestedScrollingEnabled = false
            val TAG = this::class.java.simpleName
            val className = getSimpleClassName()
            // The anonymous StoreBinder forwards showItems to onPurchaseListUpdated and
            // updateItems to onSkuDetailsUpdated; a null dsCondition is passed as an empty string.
            presenter = object : StoreBinder(
                activity = this,
                billingManager = purchaseConfig,
                storeAdapter = storeView,
                longClickEnabled = showDetails,
                dsType = storeConfigId,
                recyclerView = sources,
                pageName = TAG,
                dsName = className,
                autoRefresh = isAutoShow,
                dsCondition = dsCondition.orEmpty(),
                trackingExtraInfo = extraInfo,
            ) {
                override fun showItems(purchaseList: List<com.android.billingclient.api.Purchase>) {
                    onPurchaseListUpdated(purchaseList)
                }

                override fun updateItems(
                    fullSkuDetails: MutableList<co.solvaza.library.objects.SkuInfo>,
                    showingSkuDetails: List<co.solvaza.library.objects.SkuInfo>,
                ) {
                    onSkuDetailsUpdated(fullSkuDetails, showingSkuDetails)
                }
            }

            // Binding happens once per onCreate, right after the presenter is built.
            presenter?.bind(
                BaseApplication.instance.getStoreId(),
                BaseApplication.instance.getBillingKey()
            )
        }
    }

    /**
     * This runs on every start, so the dialog can be shown again after the screen returns from the
     * background while products are still empty.
     */
    override fun onStart() {
        super.onStart()

        if (isLoadingEnabled()) {
            val dataManager = BaseApplication.instance.getDataManager()
            // Show the loading dialog only while no products are loaded
            if (dataManager.productDetailsLiveData.value.isNullOrEmpty()) {
                val holder = getFragmentHolders()[LoadingDSDialogNoBinding::class.java.simpleName]
                val loadingDialog = if (holder != null) {
                    if (holder.fragment == null || holder.fragment?.isRemoving == true) {
                        holder.fragment = holder.currentFragment()
                    }
                    holder.fragment as? LoadingDSDialogNoBinding
                } else {
                    null
                }

                // No holder means the fragment was never registered, so nothing is shown.
                if (loadingDialog != null) {
                    val existingDialog = supportFragmentManager.findFragmentByTag(
                        LoadingDSDialogNoBinding.getLogTag(),
                    )
                    // Any dialog already attached under the same tag is dismissed first, so each
                    // show call leaves only one attached.
                    if (existingDialog != null) {
                        (existingDialog as LoadingDSDialogNoBinding).dismiss()
                    }
                    // true from the dialog asks for confirmation through runDismissLoading; false
                    // dismisses at once and may finish the screen if products are still empty.
                    loadingDialog.setResultCallback { allowDismiss ->
                        if (allowDismiss) {
                            runDismissLoading()
                        } else {
                            dismissLoadingAndFinishIfEmpty()
                        }
                    }
                    loadingDialog.show(supportFragmentManager, LoadingDSDialogNoBinding.getLogTag())
                    // The update check runs only when the loading dialog was actually shown.
                    checkAppUpdate(BaseApplication.instance, this)
                }
            }
        }
    }

    companion object
}
