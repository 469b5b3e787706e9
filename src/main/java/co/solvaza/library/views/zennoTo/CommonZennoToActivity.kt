/*
 * Base screen for purchase offers. It reads launch options from the intent, can show a loading
 * dialog until product details arrive, and sets up a StoreBinder subclass that passes product and
 * purchase updates to abstract hooks. onCreate runs the steps in order: schedule reload work, read
 * extras, track the launch, show loading, post the show event, then build and bind the controller
 * only if createDsConfig returns a view model. The dsCondition and extraInfo read from the intent
 * are used by the show event, the controller and the condition event posted in onDestroy.
 * Subclasses supply the view model, the list view, the names and the two update callbacks.
 */
package co.solvaza.library.views.zennoTo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import ads.PurchaseManager
import ads.PurchaseStore
import ads.StoreBinder
import ads.trackEvent
import analytics.AtLaunchEvent
import analytics.AugmentedSkuDetails
import analytics.DsConditionEvent
import analytics.DsShowEvent
import androidx.viewbinding.ViewBinding as BindingBase
import co.solvaza.library.objects.StoreConfigItem
import co.solvaza.library.views.base.CommonBaseActivity
import co.solvaza.library.views.customs.LoadingDSDialog
import com.android.billingclient.api.Purchase
import app.base.BaseApplication
import app.common.dismissDialog
import app.common.logDebug
import app.common.showConfirmDialog
import store.ActivityViewModel

abstract class CommonZennoToActivity<T : BindingBase>(
    clazz: Class<T>
) : CommonBaseActivity<T>(clazz) {

    private var isAutoShow: Boolean = false
    private var dsCondition: String? = null
    var atLaunch: Boolean? = null

    /**
     * Presenter of ZennoToActivity
     */
    var presenter: StoreBinder? = null

    val preferenceManager: PurchaseStore by lazy { PurchaseStore(this) }

    private var extraInfo: Map<String, Any?> = mapOf()

    private fun readIntentExtras() {
        // The default of false means atLaunch is never null after this runs; it is null only
        // before readIntentExtras.
        atLaunch = intent.getBooleanExtra("KEY_AT_LAUNCH", false)
        isAutoShow = intent.getBooleanExtra("KEY_IS_AUTO_SHOW", false)
        dsCondition = intent.getStringExtra("KEY_DS_CONDITION")
        // Only a HashMap stored under this key is kept, copied into a read-only map; a missing key
        // or a value of any other type gives an empty map.
        extraInfo =
            (intent?.extras?.get("KEY_EXTRA_INFO") as? HashMap<String, Any?>)
                ?.toMap()
                ?: mapOf()
    }

    fun launchPurchaseFlow(skuDetails: AugmentedSkuDetails) {
        var tokenId: String? = null
        // Only subscription products look up an existing purchase; other product types pass a null
        // tokenId.
        if (skuDetails.skuDetails.productType == "subs") {
            // Pass the token of the current auto-renewing purchase so the subscription can be replaced
            val currentSub =
                purchaseManager.purchasesLiveData.value?.firstOrNull {
                    it.isAutoRenewing
                }
            // The value passed is the last entry in that purchase's products list. It is null when
            // no purchase in the live data is auto-renewing or when the list is empty.
            tokenId = currentSub?.products?.lastOrNull()
        }
        purchaseManager.launchPurchaseFlow(
            this@CommonZennoToActivity,
            skuDetails,
            tokenId
        )
    }

    open fun getDefaultSkuId(): String = StoreConfigItem.defaultSkuId()

    abstract fun createDsConfig(): ActivityViewModel<*, *>?

    open fun getActivityName(): String = javaClass.simpleName

    abstract fun getSkuRecyclerView(): RecyclerView?

    abstract fun isSkuListEnabled(): Boolean

    abstract fun getPlacementName(): String

    abstract fun getScreenName(): String

    abstract fun onSkuDetailsLoaded(
        fullSkuDetail: List<co.solvaza.library.objects.SkuInfo>,
        showingSkuDetail: List<co.solvaza.library.objects.SkuInfo>,
    )

    abstract fun onPurchasesUpdated(purchaseList: List<Purchase>)

    /**
     * Adapter that passes the binder's two callbacks to the activity's abstract hooks, so
     * subclasses implement hooks instead of subclassing StoreBinder.
     */
    inner class ZennoToController(
        activity: Activity,
        activityViewModel: ActivityViewModel<*, *>,
        purchaseManager: PurchaseManager,
        skuListEnabled: Boolean,
        defSkuId: String,
        skuRecyclerView: RecyclerView?,
        pageName: String,
        dsName: String,
        isAutoShow: Boolean,
        dsCondition: String,
        extraInfo: Map<String, Any?>
    ) : StoreBinder(
        this@CommonZennoToActivity,
        purchaseManager,
        activityViewModel,
        skuListEnabled,
        defSkuId,
        skuRecyclerView,
        pageName,
        dsName,
        isAutoShow,
        dsCondition,
        extraInfo
    ) {
        override fun updateItems(
            fullSkuDetails: MutableList<co.solvaza.library.objects.SkuInfo>,
            showingSkuDetails: List<co.solvaza.library.objects.SkuInfo>
        ) {
            onSkuDetailsLoaded(fullSkuDetails, showingSkuDetails)
        }

        override fun showItems(purchaseList: List<Purchase>) {
            onPurchasesUpdated(purchaseList)
        }
    }

    companion object {
        /**
         * Builds the intent that readIntentExtras reads back, and the keys must match. Because
         * dsCondition is non-null here, screens opened through this method always post both ds
         * events.
         */
        fun createIntent(
            context: Context,
            destClass: Class<*>,
            atLaunch: Boolean,
            isAutoShow: Boolean,
            dsCondition: String,
            extraInfo: HashMap<*, *> = hashMapOf<String, Any?>()
        ) = Intent(context, destClass).apply {
            putExtra("KEY_AT_LAUNCH", atLaunch)
            putExtra("KEY_IS_AUTO_SHOW", isAutoShow)
            putExtra("KEY_DS_CONDITION", dsCondition)
            // The HashMap is stored as a Serializable extra; readIntentExtras keeps it only if it
            // comes back as a HashMap.
            putExtra("KEY_EXTRA_INFO", extraInfo)
        }
    }

    // region Events

    fun postDsConditionEvent() {
        // Both ds events are skipped when the intent carried no condition string.
        dsCondition?.let { condition ->
            val event = DsConditionEvent(condition = condition, extraInfo = extraInfo)
            logDebug(event.toString())
            trackEvent(event)
        }
    }

    fun postDsShowEvent() {
        dsCondition?.let { condition ->
            val event = DsShowEvent(condition = condition, extraInfo = extraInfo)
            logDebug(event.toString())
            trackEvent(event)
        }
    }

    fun postPresenterStopEvent() {
        // Nothing is tracked when no presenter was created, for example when createDsConfig
        // returned null.
        presenter?.uiState?.let { event ->
            trackEvent(event)
        }
    }

    // endregion

    // region Loading and error

    open fun onCloseWhenError(
        isCloseActivity: Boolean = true
    ) {
        // Dialog operations on a finishing or destroyed activity are skipped entirely.
        if (isDestroyed || isFinishing) return
        val dialog = supportFragmentManager.findFragmentByTag(LoadingDSDialog.getLogTag())
        (dialog as LoadingDSDialog?)?.dismissAllowingStateLoss()
        loadingDialogFromRegistry()?.dismiss()

        dismissDialog(this)
        if (isCloseActivity) {
            // Finishing is skipped once product details are loaded, so the error path closes only
            // a screen that has nothing to show.
            if (!purchaseManager.productDetailsLiveData.value.isNullOrEmpty()) {
                return
            }
            finish()
        }
    }

    // Returns the registered loading dialog, recreating it when missing or being removed
    private fun loadingDialogFromRegistry(
    ): LoadingDSDialog? {
        val entry = fragmentRegistry.get(LoadingDSDialog::class.java.simpleName) ?: return null
        // If no dialog exists yet, or the old one is being removed, the registered creator builds
        // a fresh one so a dismissed instance is not shown again.
        if (entry.fragment == null || entry.fragment?.isRemoving == true) {
            entry.fragment = entry.creator.invoke()
        }
        val fragment = entry.fragment as? LoadingDSDialog
        return fragment
    }

    open fun showErrorDialog() {
        if (isDestroyed || isFinishing) return

        showConfirmDialog(this) {
            onCloseWhenError()
        }
    }

    fun showLoadingDialog() {
        // Loading is off by default; subclasses opt in by overriding isLoadingEnabled.
        if (!isLoadingEnabled()) return
        if (!purchaseManager.productDetailsLiveData.value.isNullOrEmpty()) {
            return
        }
        registerFragment(
            LoadingDSDialog::class.java.simpleName,
            null
        ) { LoadingDSDialog() }
        // When details arrive later and the dialog is still attached, the dialogs are dismissed
        // without finishing the activity.
        purchaseManager.productDetailsLiveData.observe(this) {
            if (it.isNotEmpty()) {
                val dialog = supportFragmentManager.findFragmentByTag(LoadingDSDialog.getLogTag())
                if (dialog != null && !isDestroyed && !isFinishing) {
                    onCloseWhenError(isCloseActivity = false)
                }
            }
        }
        loadingDialogFromRegistry()?.let {
            val tag = LoadingDSDialog.getLogTag()
            // Any dialog already shown under the same tag is dismissed first, so only one loading
            // dialog is on screen.
            val fragment = supportFragmentManager.findFragmentByTag(tag) as LoadingDSDialog?
            fragment?.dismiss()
            // When isLoading is true, the error dialog is shown, and its confirm action calls
            // onCloseWhenError. When it is false, the screen closes directly and finishes only if
            // details are still empty.
            it.setResultCallback { isLoading ->
                if (isLoading) {
                    showErrorDialog()
                } else {
                    onCloseWhenError()
                }
            }
            it.show(supportFragmentManager, tag)
            BaseApplication.scheduleReloadWork(this)
        }
    }

    open fun isLoadingEnabled(): Boolean = false

    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseApplication.scheduleReloadWork(this)
        // Extras must be read before the atLaunch check and postDsShowEvent, because both depend
        // on them.
        readIntentExtras()
        if (atLaunch == true) {
            trackEvent(AtLaunchEvent(preferenceManager.isRemoteConfigLoaded))
        }
        // Failures while showing the loading dialog are printed and do not stop the rest of setup.
        try {
            showLoadingDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        postDsShowEvent()
        // Without a view model no presenter is created or bound; the screen stays open with only
        // the show event posted.
        val activityViewModel = createDsConfig() ?: return
        val purchaseManager = this.purchaseManager
        val skuListEnabled = isSkuListEnabled()
        val defSkuId = getDefaultSkuId()
        val rvSku = getSkuRecyclerView()
        rvSku?.isNestedScrollingEnabled = false
        // dsCondition is passed as an empty string when the intent had none, because the binder
        // takes a non-null value.
        presenter = ZennoToController(
            activity = this,
            activityViewModel = activityViewModel,
            purchaseManager = purchaseManager,
            skuListEnabled = skuListEnabled,
            defSkuId = defSkuId,
            skuRecyclerView = rvSku,
            pageName = this::class.java.simpleName,
            dsName = getActivityName(),
            isAutoShow = isAutoShow,
            dsCondition = dsCondition ?: "",
            extraInfo = extraInfo
        )
        presenter?.bind(
            getPlacementName(), getScreenName()
        )
    }

    override fun onDestroy() {
        // The condition and stop events are posted before super.onDestroy, while the presenter and
        // its uiState are still reachable.
        postDsConditionEvent()
        postPresenterStopEvent()
        super.onDestroy()
    }
}
