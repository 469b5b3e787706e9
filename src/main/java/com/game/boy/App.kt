package com.game.boy

import ads.AdsManager
import app.ads.AnalyticsTracker
import ads.InstallReferrerTracker
import ads.NotificationHelper
import ads.PurchaseManager
import ads.banner.AdsConfigManager
import analytics.events.RemoteConfigKeys
import android.app.Activity
import android.os.Bundle
import androidx.work.WorkManager
import app.base.BaseApplication
import app.billing.support.ScreenSize
import app.billing.support.removeAdsProductIds
import co.solvaza.library.objects.MyPair
import app.di.lazyModuleList
import app.di.moduleList
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.lazyModules
import org.koin.dsl.module
import kotlinx.coroutines.runBlocking

/** The Application: Koin with the app's modules, the current activity and the ad flags its screens read. */
class App : BaseApplication() {

    private val purchaseManager by lazy { PurchaseManager(this) }
    private val activities = mutableListOf<Activity>()

    override fun onCreate() {
        instance = this
        super.onCreate()
        // Koin is built for this App; WorkManager, set up once per process, builds its workers through Koin.
        stopKoin()
        startKoin {
            androidContext(this@App)
            if (!WorkManager.isInitialized()) workManagerFactory()
            modules(moduleList + module {
                single { purchaseManager }
                single { AdsManager(this@App, purchaseManager) }
            })
            lazyModules(lazyModuleList)
        }
        // The helper push messages are posted through (made by ads.NotificationHelper.create); the install referrer, once per install.
        GlobalContext.get().get<NotificationHelper>()
        // The screen-view logger registers its activity callbacks when made.
        GlobalContext.get().get<AnalyticsTracker>()
        getAnalyticsSettings().trackInstallReferrer()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { activities += activity; ScreenSize.updateFromActivity(activity) }
            override fun onActivityDestroyed(activity: Activity) { activities -= activity }
            override fun onActivityResumed(activity: Activity) { resumed = activity }
            override fun onActivityPaused(activity: Activity) { if (resumed === activity) resumed = null }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        })
        reloadRemoteConfig()
    }

    override fun isDebugBuild(): Boolean = false
    override fun isPremiumEnabled(): Boolean = purchaseManager.isPremium()
    // The ad settings the screens read through AdsConfigManager come from the remote config.
    override fun applyRemoteFlags(showVip: Boolean, showSub: Boolean, reloadNow: Boolean) = runBlocking {
        AdsConfigManager.applyRemoteConfig(
            "${RemoteConfigKeys.adsBannerConfig.second}", "${RemoteConfigKeys.adsNativeConfig.second}",
            "${RemoteConfigKeys.adsSplashConfig.second}", "${RemoteConfigKeys.aoaConfig.second}",
            "${RemoteConfigKeys.adsInterConfig.second}", "${RemoteConfigKeys.adsRewardConfig.second}",
            "${RemoteConfigKeys.lockInterConfig.second}", "${RemoteConfigKeys.lockRewardConfig.second}",
        )
    }
    // Item and store configs are the plain product lists of the remote config; no key is in the tree.
    override fun getBillingKey(): String = RemoteConfigKeys.itemStoreConfig.second.toString()
    override fun getStoreId(): String = RemoteConfigKeys.storeConfig.second.toString()
    override fun getStoreKey(): String = ""
    override fun getDataManager(): PurchaseManager = purchaseManager
    // Extra purchases kept apart from the subscription: the remove-ads products and the sync plans.
    override fun getDefaultPurchaseList(): ArrayList<String> = ArrayList(
        removeAdsProductIds + listOf("gba.game.emulator.metaverse.sync_monthly", "gba.game.emulator.metaverse.sync_yearly")
    )
    // Every key of the app's remote config, so fetched values reach the screens that read them.
    override fun getRemoteConfigKeys(): List<MyPair> =
        RemoteConfigKeys::class.java.fields.filter { it.type == MyPair::class.java }.map { it.get(null) as MyPair }
    override fun getDialogIcon(): Int? = null
    override fun getAnalyticsSettings(): InstallReferrerTracker = InstallReferrerTracker(this, Firebase.analytics)

    companion object {
        lateinit var instance: App
        @JvmStatic var isShowingAds = false
        @JvmStatic var IsReadyAd = false
        @JvmStatic var isShowingOtherDialog = false
        private var pendingPicker = false
        private var externalLaunch = false
        private var resumed: Activity? = null

        /** The next return to the app comes from a file picker or an outside link. */
        fun setPendingPicker(value: Boolean) { pendingPicker = value }
        fun setExternalLaunch(value: Boolean) { externalLaunch = value }

        fun currentActivity(): Activity? = resumed ?: getTopActivity()
        fun getCurrentActivity(): Activity? = currentActivity()
        fun getTopActivity(): Activity? = instance.activities.lastOrNull { !it.isFinishing }
    }
}
