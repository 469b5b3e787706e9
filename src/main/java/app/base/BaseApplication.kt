/*
 * Base Application that ties the activity lifecycle to in-app update prompts, remote config
 * loading, billing setup and handling of security events. onCreate registers lifecycle callbacks,
 * publishes the static instance, starts analytics and loads an event-tracking asset in the
 * background. The callbacks count live activities: the first created activity starts the update
 * check, every created activity is checked for a forced update and observes eventLiveData, and
 * destroying the last activity tears down billing and the update listener. reloadRemoteConfig
 * fetches the app's keys plus the library's keys and, in its callback, applies store config, flags
 * and tracking settings. Subclasses provide build flags, store keys, the purchase manager and
 * config keys through abstract hooks.
 */
package app.base

import res.AppStrings
import res.DialogDefaults
import ads.AdsConsentForm
import ads.AnalyticsManager
import ads.EventBus
import ads.InstallReferrerTracker
import ads.PurchaseManager
import ads.PurchaseStore
import ads.RemoteConfigHelper
import ads.RemoteConfigKeys
import ads.StateEvent
import ads.setUserSegment
import ads.trackEvent
import analytics.Constants
import analytics.FirstOpenEventType
import analytics.ModVersionEvent
import app.analytics2.AppIdentifiers
import app.analytics2.IdentifierReporter
import app.analytics2.AnalyticsEventBridge as VulcanEventBridge
import app.common.AppUpdater
import common.scheduleReloadWork
import co.solvaza.library.objects.MyPair
import app.common.ensureNetworkReady
import app.common.getPackageInfoOrNull
import app.common.isForceUpdateRequired
import app.common.logDebug
import app.common.openPlayStore
import app.common.readMetaData
import app.common.reloadJob
import app.common.requireObject
import app.common.setupObservers
import security.ActionEvent
import security.ConfigUpdater
import security.EventType
import androidx.activity.ComponentActivity
import androidx.multidex.MultiDex

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.MediatorLiveData

import co.solvaza.library.managers.PermissionRequest
import co.solvaza.library.metadata.VulcanException
import co.solvaza.library.objects.ForceUpdateModel
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.StoreConfigItem

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import kotlin.system.exitProcess

abstract class BaseApplication : Application() {
    /**
     * Goes up in onActivityCreated and down in onActivityDestroyed. A value of 1 means the first
     * activity is being created, and 0 means none are left; checkForcedUpdate uses it to limit
     * "any activity" prompts to the first screen.
     */
    private var activityCount: Int = 0
    /**
     * Dialog most recently created by showPopup. The cancel and dismiss listeners clear it, and so
     * does every new activity creation, so skipIfShowing never blocks a popup on a freshly created
     * activity.
     */
    private var dialog: Dialog? = null
    /**
     * Set to true when an update flow starts and never set back in this class, so
     * checkForcedUpdate starts at most one update prompt per process.
     */
    private var updatePromptShown = false
    /**
     * Last activity passed to checkForcedUpdate, so the remote config callback can re-run the
     * update check. It is cleared when that same activity is destroyed or when the activity count
     * reaches zero.
     */
    private var currentActivity: Activity? = null
    protected var extras: HashMap<Any, Any> = HashMap()

    /**
     * Completes a flexible update once its download finishes; other statuses are only logged. The
     * update flows register it in their callbacks, and unregisterUpdates removes it.
     */
    val installListener =
        InstallStateUpdatedListener {
            if (it.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate()
            } else {
                Log.e("UPDATE", "Not downloaded yet")
            }
        }

    /**
     * Lazy, so the manager is created on first use, after the application context exists.
     */
    private val appUpdateManager by lazy {
        AppUpdateManagerFactory.create(this)
    }

    /**
     * Every ComponentActivity subscribes with itself as lifecycle owner, so an event reaches
     * handleEvent once for each started activity, and a subscription ends when its activity is
     * destroyed.
     */
    val eventLiveData = MutableLiveData<ActionEvent>()

    abstract fun isDebugBuild(): Boolean
    abstract fun isPremiumEnabled(): Boolean
    /**
     * Called with all-false values when offline before Firebase is initialised, otherwise with the
     * values from the remote config fetch.
     */
    abstract fun applyRemoteFlags(showVip: Boolean, showSub: Boolean, reloadNow: Boolean)
    open fun getSecondaryTag(): String? = null
    abstract fun getBillingKey(): String
    abstract fun getStoreId(): String
    abstract fun getStoreKey(): String
    abstract fun getDataManager(): PurchaseManager
    abstract fun getDefaultPurchaseList(): ArrayList<String>
    open fun getExtraConfig(): AdsConsentForm? = null
    abstract fun getRemoteConfigKeys(): List<MyPair>
    open fun getRequestCode(): Int = 10
    abstract fun getDialogIcon(): Int?
    abstract fun getAnalyticsSettings(): InstallReferrerTracker?

    val preferencesHelper by lazy {
        // Persists the LOG_FIRST_OPEN flag and isRemoteConfigLoaded, both of which
        // reloadRemoteConfig writes.
        PurchaseStore(this)
    }

    /**
     * Parses the string form of the forceUpdate remote value; a null result makes
     * checkForcedUpdate return without prompting.
     */
    private fun getForceUpdateModel() =
        ForceUpdateModel.parseModel(RemoteConfigKeys.forceUpdate.second.toString())

    /**
     * Replaced with a new MediatorLiveData in startUpdateCheck and unregisterUpdates, which drops
     * any sources that were added to the old instance.
     */
    var sessionState = MediatorLiveData<Any>()
    val loadingState = MutableLiveData(false)

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the other children of this
     * scope.
     */
    val appScope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default
    )

    companion object {
        // Assigned in onCreate before super.onCreate; reading it earlier throws
        // UninitializedPropertyAccessException.
        lateinit var instance: BaseApplication

        fun scheduleReloadWork(context: Context) = context.scheduleReloadWork()
    }

    private val activityCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityPaused(p0: Activity) {
            // Pause and resume calls bracket each activity's time in the foreground.
            VulcanEventBridge.pauseAdjust()
        }

        override fun onActivityCreated(p0: Activity, p1: Bundle?) {
            activityCount++
            if (activityCount == 1) {
                Log.d(BaseApplication::class.java.name, "onActivityCreated: first acitvity")
                // Only the first activity of a session sets up observers and the permission
                // request.
                startUpdateCheck(p0)

            }
            // Runs for every created activity, because a targeted update prompt may apply only to
            // a later screen.
            checkForcedUpdate(activityCount, p0)
            dialog = null
            if (p0 is ComponentActivity) {
                // The activity is the lifecycle owner, so this observer is removed automatically
                // when the activity is destroyed.
                eventLiveData.observe(p0) { actionEvent ->
                    handleEvent(p0, actionEvent)
                }
            }
        }

        override fun onActivityStarted(p0: Activity) {
        }

        override fun onActivityDestroyed(p0: Activity) {
            // Identity check, so that destroying a background activity leaves the tracked current
            // one in place.
            if (currentActivity === p0) currentActivity = null
            activityCount--
            if (activityCount == 0) {
                Log.d(BaseApplication::class.java.name, "onActivityDestroyed: all activity destroyed")
                // Teardown only happens once the last activity is gone.
                unregisterUpdates(p0)
                currentActivity = null
            }
        }

        override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {}

        override fun onActivityStopped(p0: Activity) {}

        override fun onActivityResumed(p0: Activity) {
            VulcanEventBridge.resumeAdjust()
        }
    }

    /**
     * Each handled event first reports the app's version name, or an empty string if package info
     * is unavailable. The popup events show a required dialog with no cancel option; the security
     * variant uses the event's own title and message. The crash event ends the process with status
     * 0.
     */
    private fun handleEvent(activity: Activity, actionEvent: ActionEvent) {

        when (actionEvent.type) {
            EventType.CHECK_EVENT_POPUP -> {
                AnalyticsManager.getInstance()
                    ?.trackModVersion(ModVersionEvent(this.getPackageInfoOrNull()?.versionName ?: ""))
                showPopup(
                    activity,
                    true,
                    onCancel = {},
                    theme = DialogDefaults.eventTheme
                )
            }

            EventType.CHECK_EVENT_POPUP_SECURITY -> {
                AnalyticsManager.getInstance()
                    ?.trackModVersion(ModVersionEvent(this.getPackageInfoOrNull()?.versionName ?: ""))

                showPopup(
                    activity,
                    true,
                    onCancel = {},
                    theme = DialogDefaults.eventTheme,
                    title = actionEvent.title,
                    message = actionEvent.message
                )
            }

            EventType.CHECK_EVENT_CRASH -> {
                AnalyticsManager.getInstance()
                    ?.trackModVersion(ModVersionEvent(this.getPackageInfoOrNull()?.versionName ?: ""))

                // The process ends as soon as the tracking call returns.
                exitProcess(0)
            }

            else -> {}
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex needs the base context, so it is installed after super.attachBaseContext.
        MultiDex.install(this)
    }

    /**
     * Starts from a fresh sessionState before setupObservers attaches to it. On Android 13 and
     * later it also posts a notification permission request with an empty result callback.
     */
    open fun startUpdateCheck(activity: Activity) {
        sessionState = MediatorLiveData()
        setupObservers(this, this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) EventBus.post(PermissionRequest(
            mutableListOf(android.Manifest.permission.POST_NOTIFICATIONS)
        ) {})
    }

    override fun onCreate() {
    // Callbacks are registered before super.onCreate and before instance is set, so they are in
    // place before any activity can be created.
    registerLifecycleCallbacks()

        instance = this

        super.onCreate()

        try {
            // From Android P onward, each process other than the main one gets its own WebView
            // data directory suffix, because WebView cannot share one directory across processes.
            // Errors are only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val processName: String = getProcessName()
                if (packageName != processName) WebView.setDataDirectorySuffix(processName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        AnalyticsManager.init(this, Firebase.analytics, null, isDebugBuild())

        // The asset path comes from manifest metadata. If the entry is missing, the coroutine
        // throws VulcanException instead of initialising the bridge.
        appScope.launch(Dispatchers.Default) {
            val assetPath = readMetaData(this@BaseApplication, "EVENT_TRACKING_DATA")
            if (assetPath != null) {
                val inputStream = this@BaseApplication.assets.open(assetPath)
                VulcanEventBridge.init(this@BaseApplication, inputStream)
            } else {
                throw VulcanException("Missing EVENT_TRACKING_DATA")
            }
        }

    }

    private fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(activityCallbacks)
    }

    /**
     * Stops billing, resets sessionState, cancels reloadJob and removes the install listener, in
     * that order. An exception at any step skips the remaining steps and is only printed.
     */
    open fun unregisterUpdates(activity: Activity) {
        try {
            getDataManager().onDestroy()
            sessionState = MediatorLiveData()
            reloadJob?.cancel()
            appUpdateManager.unregisterListener(installListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reloadRemoteConfig(firstApplySync: Boolean = true, b: ((Boolean) -> Unit)? = null) {
        // When offline and Firebase has no app, the callback gets false and every flag is turned
        // off. When offline but Firebase exists, the fetch still goes ahead.
        if (ensureNetworkReady(this).not()) {
            if (FirebaseApp.getApps(this).isNotEmpty()) {
            } else {
                b?.invoke(false)
                applyRemoteFlags(showVip = false, showSub = false, reloadNow = false)
                return
            }
        }

        val remoteConfig = Firebase.remoteConfig
        val keys = getRemoteConfigKeys()

        // App keys followed by the library's own remote config keys
        RemoteConfigHelper.fetchConfig(
            remoteConfig,
            (keys.asSequence() + RemoteConfigKeys.userSegment + RemoteConfigKeys.forceUpdate +
                RemoteConfigKeys.listDeviceTest + RemoteConfigKeys.adjustJson +
                RemoteConfigKeys.isTrackingAdvId + RemoteConfigKeys.vulcanThreshold +
                RemoteConfigKeys.isTrackingOrderId + RemoteConfigKeys.verifyParam +
                RemoteConfigKeys.forceUpdateActivity +
                RemoteConfigKeys.listSubsExtra).toList(),
            getDialogIcon(),
            firstApplySync
        ) { shouldShowVip, shouldShowSub, reloadNow ->
            logDebug("reloadRemoteConfig $reloadNow")
            // Store config is applied first, so billing IDs reflect the fetched values before the
            // flags are pushed out.
            applyStoreConfig()
            // The following block runs only when the fetch reports reloadNow.
            if (reloadNow) {
                val activity = currentActivity
                if (activity != null) {
                    // Re-checks the forced update against the new config for the activity seen
                    // last, if one still exists.
                    checkForcedUpdate(activityCount, activity)
                }
                val configUpdater = ConfigUpdater(
                    this,
                    getStoreKey()
                )
                configUpdater.update(RemoteConfigKeys.verifyParam.second.toString())
                preferencesHelper.isRemoteConfigLoaded = true
                setUserSegment(requireObject(RemoteConfigKeys.userSegment.second) as String)
                // first_open is logged only once per install, because the saved flag is checked
                // and then set.
                if (!preferencesHelper.getValue("LOG_FIRST_OPEN", false)) {
                    logDebug("Logging first_open")
                    trackEvent(FirstOpenEventType())
                    preferencesHelper.saveValue("LOG_FIRST_OPEN", true)
                }
                if (requireObject(RemoteConfigKeys.isTrackingAdvId.second) as Boolean) {
                    // Reports advertising identifiers on a new background scope; empty results are
                    // ignored and errors are swallowed.
                    AppIdentifiers.observeEvents(this).subscribe({
                        if (it.isNotEmpty()) {
                            CoroutineScope(Dispatchers.Default).launch {
                                IdentifierReporter.report(getSecondaryTag(), it, this@BaseApplication)
                            }
                        }
                    }, {})
                }
                // The threshold may come back as any Number. For example, 30 becomes 30.0f as the
                // session timeout.
                AnalyticsManager.getInstance()?.setSessionTimeout(((requireObject(RemoteConfigKeys.vulcanThreshold.second) as Number).toFloat()))
            }
            // Flags and the StateEvent are sent on every fetch, whether or not reloadNow is set.
            applyRemoteFlags(shouldShowVip, shouldShowSub, reloadNow)
            EventBus.post(StateEvent(shouldShowVip, reloadNow))
            AppIdentifiers.getUserId(this@BaseApplication)?.let {
                FirebaseCrashlytics.getInstance().setUserId(it)
            }
            try {
                val adjustRawJson: Any =
                    requireObject<Any>(RemoteConfigKeys.adjustJson.second)
                val json = adjustRawJson as String
                val gson = Gson()
                // An empty JSON value becomes "{}", which adds an empty event map. Parse or cast
                // errors are printed, and the callback b still runs.
                val jsonValue = json.ifEmpty {
                    "{}"
                }
                val eventOrder = gson.fromJson<HashMap<String?, String?>?>(
                    jsonValue, object : TypeToken<HashMap<String?, String?>?>() {}.type
                )
                VulcanEventBridge.addEvent(eventOrder as HashMap<*, *>)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The callback receives reloadNow only after all the steps above have finished.
            b?.invoke(reloadNow)
        }
    }

    /**
     * Order tracking follows isTrackingOrderId. Subscription IDs come from listSubsExtra, or from
     * getDefaultPurchaseList when that list is empty. SKUs are store config items plus IAP items
     * with duplicates removed: for example, [a, b] plus [b, c] gives [a, b, c].
     */
    private fun applyStoreConfig() {
        getDataManager().analyticsEnabled = (
            requireObject(
                RemoteConfigKeys.isTrackingOrderId.second
            ) as Boolean
        )
        val raw = RemoteConfigKeys.JsonParser.parseList(
            requireObject(
                RemoteConfigKeys.listSubsExtra.second
            ) as String
        )
        val dataManager = getDataManager()
        dataManager.updateSubIds(raw.ifEmpty { getDefaultPurchaseList() })
        dataManager.updateSkus(
            (StoreConfigItem.parseList(getStoreId()).flatMap { it.items }
                    + IAPItem.parseItems(getBillingKey())
                .map { it.item }).distinct()
        )
    }

    /**
     * Billing is stopped, reconfigured, then started again with the store key, so start always
     * sees the current IDs.
     */
    fun restartBillingManager() {
        System.out.println("BaseApplication restartBillingManager")
        getDataManager().onDestroy()
        applyStoreConfig()
        getDataManager().start(getStoreKey())
    }

    /**
     * The activity is recorded before any early return, so a later config reload can re-check it.
     * Two paths exist: the priority path and the version-gated path. When forceUpdateActivity is
     * empty or equals Constants.anyActivity, a prompt starts only when activityCount is 1.
     * Otherwise a prompt starts only on an activity whose simple class name ends with that value,
     * ignoring case, so "main" matches MainActivity.
     */
    fun checkForcedUpdate(activityCount: Int, activity: Activity) {
        currentActivity = activity
        val versionCode =
            packageManager.getPackageInfo(packageName, 0).versionCode

        if (updatePromptShown) return

        with(getForceUpdateModel()) {
            if (this == null) return

            // The priority path skips the isForceUpdate flag and the version check entirely.
            if (this.usePriority) {
                val updateActivity = RemoteConfigKeys.forceUpdateActivity.second as? String

                if (updateActivity == Constants.anyActivity || updateActivity.isNullOrEmpty()) {
                    if (activityCount == 1) {
                        updatePromptShown = true
                        AppUpdater.updateByPriority(appUpdateManager, activity) {
                            appUpdateManager.registerListener(installListener)
                        }
                    }

                    return
                }

                if (updateActivity.isNotEmpty() && activity::class.java.simpleName.endsWith(
                        updateActivity, true
                    ).not()
                ) return

                updatePromptShown = true

                AppUpdater.updateByPriority(appUpdateManager, activity)  {
                    appUpdateManager.registerListener(installListener)
                }
                return
            }

            // This path prompts only when the model marks the update as forced and
            // isForceUpdateRequired accepts the current versionCode.
            if (!this.isForceUpdate || !isForceUpdateRequired(this, versionCode)) return
            val updateActivity = RemoteConfigKeys.forceUpdateActivity.second as? String

            if (updateActivity == Constants.anyActivity || updateActivity.isNullOrEmpty()) {
                if (activityCount == 1) {
                    updatePromptShown = true
                    // Required updates use the immediate flow with no listener; optional ones use
                    // the flexible flow and register installListener.
                    if (this.isRequire) {
                        AppUpdater.setImmediateUpdate(appUpdateManager, activity)
                    } else {
                        AppUpdater.setFlexibleUpdate(appUpdateManager, activity) {
                            appUpdateManager.registerListener(installListener)
                        }
                    }
                }
                return
            }

            if (updateActivity.isNotEmpty() && activity::class.java.simpleName.endsWith(
                    updateActivity, true
                ).not()
            ) return

            updatePromptShown = true
            if (this.isRequire) {
                AppUpdater.setImmediateUpdate(appUpdateManager, activity)
            } else {
                AppUpdater.setFlexibleUpdate(appUpdateManager, activity) {
                    appUpdateManager.registerListener(installListener)
                }
            }
        }
    }

    /**
     * When isRequired is true, the dialog cannot be cancelled with back or an outside touch, and
     * its negative button is hidden. The positive button's listener is replaced once the dialog is
     * shown, so pressing it opens the store without closing the dialog. The URL is empty when no
     * model is passed.
     */
    fun showPopup(
        activity: Activity,
        isRequired: Boolean,
        onCancel: (() -> Unit)? = null,
        skipIfShowing: Boolean = false,
        theme: Int = DialogDefaults.defaultTheme,
        title: String = activity.getString(AppStrings.popupTitle),
        message: String = activity.getString(AppStrings.popupMessage),
        forceUpdateModel: ForceUpdateModel? = null
    ) {
        // With skipIfShowing, an existing tracked dialog wins and no new one is created.
        if (skipIfShowing && dialog != null) return

        val alertDialogBuilder = AlertDialog.Builder(activity, theme)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(AppStrings.positiveButton, null)
            .setNegativeButton(AppStrings.negativeButton) { dialog, _ ->
                dialog.dismiss()
                onCancel?.invoke()
            }
            .setIcon(android.R.drawable.ic_dialog_alert)

        // Replaces the tracked reference; a dialog created earlier is not dismissed here.
        dialog = alertDialogBuilder.create()
        dialog?.apply {
            setCanceledOnTouchOutside(isRequired.not())
            setCancelable(isRequired.not())
            setOnShowListener {
                (it as AlertDialog).apply {
                    if (isRequired) {
                        getButton(AlertDialog.BUTTON_NEGATIVE).visibility = View.GONE
                    } else {
                        getButton(AlertDialog.BUTTON_NEGATIVE).visibility = View.VISIBLE
                    }
                    getButton(AlertDialog.BUTTON_POSITIVE).apply {
                        // White text is used only for themes other than the default one.
                        theme.takeIf { theme != DialogDefaults.defaultTheme }
                            ?.run {
                                setTextColor(Color.WHITE)
                            }
                        setOnClickListener {
                            val storeUrl = forceUpdateModel?.url ?: ""
                            activity.openPlayStore(storeUrl)
                        }
                    }
                }
            }
            // Cancel and dismiss both clear the reference, so skipIfShowing stops blocking once
            // the dialog is gone.
            setOnCancelListener {
                dialog = null
            }
            setOnDismissListener {
                dialog = null
            }
            show()
        }
    }

}
