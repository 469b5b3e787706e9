/*
 * Declares the app's Koin dependency graph as module values, each built on first access.
 * moduleList holds the modules loaded right away: resources, network monitoring, licensing, ads,
 * analytics, quota tracking and input bindings. lazyModuleList wraps the rest so Koin can load
 * them later: support chat and notifications, Retrofit and the Room database, storage, settings
 * and emulation services, background workers and view models. Most bindings are singletons whose
 * constructor arguments come from get(), so every parameter type must have a binding in a loaded
 * module. Retrofit uses a private converter factory that exposes response bodies as raw or zip
 * streams.
 */
package app.di

import analytics.AdType
import app.ads.AdsConfigHolder
import app.ads.AnalyticsTracker
import ads.FreshchatHelper
import ads.NotificationHelper
import ads.QuotaTracker
import ads.RemoteConfigKeys
import app.ads.RemoteConfigManager
import app.ads.defaults.AdSettingsDefaults
import app.coreupdate.CoreUpdaterImpl
import config.ConfigRepository
import app.game.overlay.NetworkStatusViewModel
import app.gamelist.GameActions
import app.images.GameCoverLoader
import app.input.InputBindingStore
import app.launch.GameLaunchHandler
import app.library.LibraryViewModel
import app.license.LicenseRepository
import app.license.LicenseRepositoryImpl
import logging.Logger
import app.mediation.MediationManager
import app.mediation.keys.MediationKeys
import app.metadata.ApiGameMetadataProvider
import app.metadata.api.MetadataApi
import app.network.NetworkMonitor
import settings.UserPreferencesStore
import app.purchase.LicenseViewModel
import app.resources.ResourceProvider
import app.resources.ResourceProviderImpl
import app.retro.CoreSelectionRepository
import app.savesync.LocalSaveSyncManager
import app.settings.controller.SettingsController
import app.settings.resolver.SettingsResolver
import app.settings.sections.AdvancedSettings
import app.settings.sections.BiosSettings
import app.settings.sections.DefaultSettings
import app.settings.sections.GeneralSettings
import app.shortcut.ShortcutSupport
import com.game.boy.App
import com.game.boy.mobile.pre_launch.SplashActivity
import com.game.boy.shared.library.CancelAllWork
import com.game.boy.shared.library.CoreUpdateWork
import com.game.boy.shared.library.LibraryIndexWork
import com.game.boy.shared.savesync.SaveSyncWork
import com.game.boy.shared.settings.SettingsManager
import com.game.boy.shared.storage.CacheCleanerWork
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.swordfish.lemuroid.lib.bios.BiosManager
import com.swordfish.lemuroid.lib.cheat.CheatManager
import com.swordfish.lemuroid.lib.core.CoreUpdater
import com.swordfish.lemuroid.lib.core.CoreVariablesManager
import com.swordfish.lemuroid.lib.core.CoresSelection
import com.swordfish.lemuroid.lib.game.GameLoader
import com.swordfish.lemuroid.lib.library.LemuroidLibrary
import com.swordfish.lemuroid.lib.library.SingleFileProvider
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.library.db.dao.GameSearchDao
import com.swordfish.lemuroid.lib.library.db.dao.Migrations
import com.swordfish.lemuroid.lib.library.metadata.GameMetadataProvider
import com.swordfish.lemuroid.lib.preferences.SharedPreferencesHelper
import com.swordfish.lemuroid.lib.saves.SavesCoherencyEngine
import com.swordfish.lemuroid.lib.saves.SavesManager
import com.swordfish.lemuroid.lib.saves.StatesManager
import com.swordfish.lemuroid.lib.saves.StatesPreviewManager
import com.swordfish.lemuroid.lib.savesync.SaveSyncManager
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import com.swordfish.lemuroid.lib.storage.StorageProviderRegistry
import com.swordfish.lemuroid.lib.storage.local.LocalStorageProvider
import com.swordfish.lemuroid.lib.storage.local.StorageAccessFrameworkProvider
import android.content.SharedPreferences
import androidx.room.Room
import ads.banner.BannerAdsRefresher
import androidx.work.WorkerParameters
import okhttp3.ResponseBody
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.dsl.lazyModule
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.InputStream
import java.lang.reflect.Type
import java.util.zip.ZipInputStream
import unnamed.BuildFlavor

/**
 * LazyThreadSafetyMode.NONE builds the Module without locking, so two threads reading it for the
 * first time at once could each build a separate instance; the same holds for every module value
 * below.
 */
val baseModule: Module by lazy(LazyThreadSafetyMode.NONE) {
    module {
        single<ResourceProvider> {
            ResourceProviderImpl(get())
        }

        single<NetworkMonitor> {
            NetworkMonitor(androidContext())
        }
    }
}

val settingsModule: Module by lazy(LazyThreadSafetyMode.NONE) {
    module {
        // The interface and the concrete class get separate single definitions, and each builds
        // its own LicenseRepositoryImpl, so asking for LicenseRepository and for
        // LicenseRepositoryImpl yields two different objects.
        single<LicenseRepository> {
            LicenseRepositoryImpl(androidContext())
        }

        single<LicenseRepositoryImpl> {
            LicenseRepositoryImpl(androidContext())
        }
    }
}

val appModule: Module by lazy(LazyThreadSafetyMode.NONE) {
    module {
        single<MediationManager> {
            MediationManager()
        }

        // Because this is a single, the MediationManager initialization below runs once, the first
        // time AdsConfigHolder is resolved, and it finishes before the extras provider is
        // installed.
        single<AdsConfigHolder> {
            val mediationManager = get<MediationManager>()
            // The holder starts with a new, empty LinkedHashMap, and the debug and test flags are
            // read once here, at creation.
            val adsConfigHolder =
                AdsConfigHolder(
                    androidApplication(),
                    LinkedHashMap(),
                    BuildFlavor.isDebug(),
                    BuildFlavor.isTestMode(),
                    androidContext().getString(2132083490),
                    androidContext().getString(2132082757),
                    supportEmail = androidContext().getString(2132083843),
                    privacyPolicyUrl = androidContext().getString(2132083927),
                )

            mediationManager.initialize(
                androidApplication(),
                MediationKeys(
                    androidContext().getString(2132082752),
                    androidContext().getString(2132082754),
                    androidContext().getString(2132082753),
                ),
                BuildFlavor.mediationKey(),
            )
            // Each ad type falls back to AdMob when no mediation network is configured for it
            adsConfigHolder.setMediationExtrasProvider {
                // Example: for AdType.REWARD with rewardMediation() returning null, the pair is
                // AdMobAdapter with AdSettingsDefaults.defaultExtras(). Any type other than INTER
                // or REWARD takes the banner branch.
                val pair =
                    when (it) {
                        AdType.INTER ->
                            mediationManager.interMediation()
                                ?: Pair(AdMobAdapter::class.java, AdSettingsDefaults.defaultExtras())

                        AdType.REWARD ->
                            mediationManager.rewardMediation()
                                ?: Pair(AdMobAdapter::class.java, AdSettingsDefaults.defaultExtras())

                        else ->
                            mediationManager.bannerMediation()
                                ?: Pair(AdMobAdapter::class.java, AdSettingsDefaults.defaultExtras())
                    }
                // The provider always returns a list with exactly one network pair.
                arrayListOf(pair)
            }

            adsConfigHolder
        }

        // Remote config starts with a single default entry, and its value is stored as a string
        // through toString().
        single<RemoteConfigManager> {
            RemoteConfigManager(
                androidApplication(),
                defaults =
                    mapOf(
                        RemoteConfigKeys.defaultEntry.first to RemoteConfigKeys.defaultEntry.second.toString(),
                    ),
            )
        }

        single<AnalyticsTracker> {
            AnalyticsTracker(androidApplication(), Firebase.analytics)
        }

        // get<AdsConfigHolder>() runs outside the callback, so resolving QuotaTracker also creates
        // the ads holder and runs mediation initialization if they do not exist yet.
        single<QuotaTracker> {
            val adsConfigHolder = get<AdsConfigHolder>()
            // The tracker starts with an empty list, and the callback logs each quota type it is
            // told has been reached.
            QuotaTracker(App.instance, BuildFlavor.quotaKey(), emptyList()) { type ->
                Logger.log("Quota reached: $type")
                if (!adsConfigHolder.isAdsEnabled()) return@QuotaTracker
            }
        }

        single<InputBindingStore> {
            InputBindingStore(androidContext())
        }

        single<BannerAdsRefresher> { BannerAdsRefresher() }
    }
}

val shortcutModule: Module by lazy(LazyThreadSafetyMode.NONE) {
    module {
        // This reads App.instance rather than the Koin context, so the application object must
        // already be reachable when this singleton is first resolved.
        single<FreshchatHelper> {
            FreshchatHelper(
                App.instance,
                androidContext().getString(2132083018),
                androidContext().getString(2132083017),
                androidContext().getString(2132083123),
            )
        }

        // Notifications built by this helper are created with SplashActivity as their target
        // activity class.
        single<NotificationHelper> {
            NotificationHelper.create(
                App.instance,
                SplashActivity::class.java,
                2131231585,
            )
        }
    }
}

val databaseModule: Module by lazy(LazyThreadSafetyMode.NONE) {
    module {
        // Only the stream converter is added, so apart from Retrofit's built-in types, service
        // methods can return only InputStream or ZipInputStream.
        single<Retrofit> {
            Retrofit.Builder()
                .baseUrl("https://example.com")
                .addConverterFactory(StreamConverterFactory())
                .build()
        }

        // Without a migration path between the stored and current schema versions,
        // fallbackToDestructiveMigration makes Room drop and recreate the tables, which loses the
        // stored library data.
        single<RetrogradeDatabase> {
            Room.databaseBuilder(
                androidContext(),
                RetrogradeDatabase::class.java,
                "game_emulator",
            )
                .addCallback(GameSearchDao.CALLBACK)
                .addMigrations(GameSearchDao.MIGRATION, Migrations.databaseMigration)
                .fallbackToDestructiveMigration()
                .build()
        }

        single<GameMetadataProvider> {
            ApiGameMetadataProvider(get())
        }

        single<MetadataApi> { MetadataApi(androidContext()) }
    }
}

val storageModule: Module by lazy(LazyThreadSafetyMode.NONE) {
    module {
        single<DirectoriesManager> {
            DirectoriesManager(androidContext())
        }

        single<SharedPreferences> {
            SharedPreferencesHelper.getSharedPreferences(androidContext())
        }

        single<BiosManager> { BiosManager(get()) }

        // Requests for SaveSyncManager get the local implementation.
        single<SaveSyncManager> {
            LocalSaveSyncManager(androidContext(), get())
        }

        single<SettingsResolver> {
            SettingsResolver(androidContext(), get())
        }

        single<BiosSettings> { BiosSettings(get()) }
        single<DefaultSettings> { DefaultSettings() }
        single<AdvancedSettings> { AdvancedSettings(get()) }

        // Each get() infers its type from the matching constructor parameter. If no loaded module
        // binds that type, Koin throws when this singleton is first resolved, not when the module
        // loads.
        single<GameLaunchHandler> {
            GameLaunchHandler(get(), get(), get())
        }

        single<GeneralSettings> { GeneralSettings(get()) }

        single<ConfigRepository> { ConfigRepository(androidContext()) }

        single<UserPreferencesStore> { UserPreferencesStore(androidContext(), get()) }

        single<CoreSelectionRepository> {
            CoreSelectionRepository(get(), get())
        }

        single<SettingsController> {
            SettingsController(androidContext(), get(), get())
        }

        single<ShortcutSupport> { ShortcutSupport(androidContext()) }

        single<StorageAccessFrameworkProvider> { StorageAccessFrameworkProvider(androidContext()) }

        single<LocalStorageProvider> { LocalStorageProvider(androidContext(), get()) }

        single<StorageProviderRegistry> { StorageProviderRegistry(androidContext(), get(), get()) }

        single<SingleFileProvider> { SingleFileProvider(androidContext()) }

        single<LemuroidLibrary> { LemuroidLibrary(get(), get(), get()) }

        single<StatesManager> { StatesManager(get()) }

        single<SavesManager> { SavesManager(get()) }

        single<CheatManager> { CheatManager(get()) }

        single<StatesPreviewManager> { StatesPreviewManager(get()) }

        single<CoreVariablesManager> { CoreVariablesManager(get()) }

        // Each of the eight arguments is resolved by its parameter type, so changing the
        // GameLoader constructor only needs this list to keep the same count of get() calls.
        single<GameLoader> {
            GameLoader(get(), get(), get(), get(), get(), get(), get(), get())
        }

        single<CoresSelection> { CoresSelection(get()) }

        single<SavesCoherencyEngine> { SavesCoherencyEngine(get(), get()) }

        single<GameCoverLoader> { GameCoverLoader(androidContext()) }

        single<SettingsManager> { SettingsManager(androidContext(), get()) }

        // The named arguments billingClientManager and adsManager are also resolved by type, so
        // their types must be bound in a module that is loaded by the time GameActions is first
        // requested.
        single<GameActions> {
            GameActions(
                androidApplication(),
                get(),
                get(),
                get(),
                billingClientManager = get(),
                adsManager = get(),
            )
        }

        // Requests for CoreUpdater get CoreUpdaterImpl.
        single<CoreUpdater> {
            CoreUpdaterImpl(get(), get())
        }
    }
}

/**
 * Koin's WorkManager integration builds each worker through these definitions. It destructures the
 * WorkerParameters passed in at creation and makes a new worker instance for every run.
 */
val workModule: Module by lazy(LazyThreadSafetyMode.NONE) {
    module {
        worker { (parameters: WorkerParameters) ->
            CacheCleanerWork(get(), androidContext(), parameters)
        }

        worker { (parameters: WorkerParameters) ->
            SaveSyncWork(get(), get(), androidContext(), parameters)
        }

        worker { (parameters: WorkerParameters) ->
            LibraryIndexWork(androidContext(), get(), parameters)
        }

        worker { (parameters: WorkerParameters) ->
            CoreUpdateWork(get(), get(), get(), androidContext(), parameters)
        }

        // CancelAllWork needs no injected services, only the context and its parameters.
        worker { (parameters: WorkerParameters) ->
            CancelAllWork(androidContext(), parameters)
        }
    }
}

/**
 * Each viewModel definition makes a new instance per ViewModelStore owner, which is then kept for
 * that owner's lifetime and not shared as an app-wide singleton.
 */
val viewModelModule: Module by lazy(LazyThreadSafetyMode.NONE) {
    module {
        viewModel {
            LicenseViewModel(get())
        }
        viewModel {
            LibraryViewModel(get(), get(), get(), get())
        }
        viewModel {
            NetworkStatusViewModel(get())
        }
    }
}

/**
 * These three modules are passed in eager form, so their singletons can be resolved as soon as
 * Koin starts.
 */
val moduleList: List<Module> by lazy(LazyThreadSafetyMode.NONE) {
    listOf(baseModule, settingsModule, appModule)
}

/**
 * Each lazyModule only includes one existing module. A type from one of these modules resolves
 * only after its lazy module has loaded, so startup code must not request it earlier.
 */
val lazyModuleList: List<LazyModule> by lazy(LazyThreadSafetyMode.NONE) {
    listOf(
        lazyModule { includes(shortcutModule) },
        lazyModule { includes(databaseModule) },
        lazyModule { includes(storageModule) },
        lazyModule { includes(workModule) },
        lazyModule { includes(viewModelModule) },
    )
}

// Lets Retrofit hand back raw response streams, optionally wrapped as zip archives
private class StreamConverterFactory : Converter.Factory() {
    /**
     * The converter is chosen by comparing the declared return type for exact equality with a
     * class. Subclasses and parameterized types do not match. The returned stream wraps the live
     * response body, so the caller owns it and must close it.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        // Example: a service method declared to return ZipInputStream gets the body's byte stream
        // wrapped for entry-by-entry reading, while a method returning InputStream gets the
        // unwrapped stream.
        if (type == ZipInputStream::class.java) {
            return Converter<ResponseBody, ZipInputStream> { body ->
                ZipInputStream(body.byteStream())
            }
        }
        if (type == InputStream::class.java) {
            return Converter<ResponseBody, InputStream> { body ->
                body.byteStream()
            }
        }
        // Returning null makes Retrofit try its other converters, and if none handles the type,
        // building the service call fails.
        return null
    }
}
