/*
 * Builds the settings screen from an XML preference resource and keeps its entries in step with
 * purchases and stored flags. onCreatePreferences sets the data store, inflates the list, decides
 * each entry's first visibility and appends binding entries for connected game pads. onViewCreated
 * then observes purchases and three stored preferences, so the remove-ads row, the theme summary
 * and two badge icons refresh whenever those values change. Taps are routed by key in
 * onPreferenceTreeClick to helpers that open other screens, store pages, Freshchat FAQs or a
 * support email. productSku is filled from purchases and later handed to MainActivity by
 * manageSubscription.
 */
package com.game.boy.mobile.feature.setttings

import ads.AdsManager
import ads.EventBus
import ads.FreshchatHelper
import ads.PurchaseManager
import ads.logEvent
import analytics.logScreen
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.InputDevice
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.freshchat.consumer.sdk.FaqOptions
import com.freshchat.consumer.sdk.Freshchat
import com.game.boy.R
import com.game.boy.mobile.feature.dialog.RatingDialog
import com.game.boy.mobile.feature.input.GamePadBindingActivity
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.qna.QnAActivity
import com.game.boy.mobile.feature.setttings.save_sync.SaveSyncActivity
import com.game.boy.mobile.feature.theme.ThemeActivity
import com.game.boy.shared.settings.SettingsManager
import com.game.boy.utils.CustomListPreference
import com.swordfish.lemuroid.lib.preferences.SharedPreferencesHelper
import com.swordfish.lemuroid.lib.savesync.SaveSyncManager
import app.common.openUrlWithChooser
import app.common.runCatchingLogged
import app.common.sendSupportEmail
import common.showNoticeDialog
import app.common.showToast
import config.ConfigRepository
import device.DeviceInfo
import utils.AdPlacement
import events.EventSource
import inputbinding.InputBindingUpdater
import language.LanguageHelper
import org.koin.android.ext.android.inject
import settings.UserPreferencesStore
import app.billing.support.BooleanPreference
import app.billing.support.DsLauncher
import app.billing.support.FreshchatInitializer
import app.billing.support.PurchaseHelper
import app.billing.support.StringPreference
import app.billing.support.buildSupportInfo
import app.theme.AppTheme as ThemeType
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsEvents
import analytics.events.AnalyticsParams
import analytics.events.FlagStore
import analytics.events.ScreenType
import java.util.Locale

/**
 * Must be hosted by MainActivity for language changes and subscription management, since both cast
 * the context to it.
 */
class SettingsFragment : PreferenceFragmentCompat() {
    private val settingsManager by inject<SettingsManager>()
    private val adsManager by inject<AdsManager>()
    private val saveSyncManager by inject<SaveSyncManager>()
    private val purchaseManager by inject<PurchaseManager>()
    private val configRepository by inject<ConfigRepository>()

    private val userPreferencesStore by inject<UserPreferencesStore>()
    private val freshchatHelper by inject<FreshchatHelper>()

    /**
     * Holds the stored theme key, "DEFAULT" when nothing is stored; its observer turns that key
     * into the theme entry's summary.
     */
    val themePreference by lazy {
        StringPreference(configRepository.sharedPreferences(), "PREF_CURRENT_THEME", "DEFAULT")
    }

    /**
     * Stays false until openNewSaveSync sets it, and while false the save sync entry carries a red
     * dot.
     */
    val newSaveSyncPreference by lazy {
        BooleanPreference(
            configRepository.sharedPreferences(),
            "PREF_NEW_SAVE_SYNC",
            false,
        )
    }

    /**
     * Read from the user preference store under a key taken from resources; true puts a diamond
     * icon on the premium entry.
     */
    val freshchatPreferences by lazy {
        BooleanPreference(
            userPreferencesStore.preferences().sharedPreferences(),
            getString(R.string.pref_key_premium_icon),
            false,
        )
    }

    /**
     * Null until purchases arrive, and passed as it is to openSubscriptionSettings.
     */
    var productSku: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Room at the list's end, as the library lists' footer gives: the last entry scrolls clear of the bar's add button.
        listView.clipToPadding = false
        listView.setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.design_fab_size_normal))
        // Each purchase that lists products overwrites productSku with its first product, so with
        // two such purchases the second one's product is kept. Visibility is then checked again by
        // the same rule onCreatePreferences uses, which hides the remove-ads row once entitlement
        // is reported after the screen is built.
        purchaseManager.purchasesLiveData.observe(viewLifecycleOwner) { purchases ->
            purchases?.forEach {
                if (it.products.isNotEmpty()) {
                    productSku = it.products.first()
                }
            }
            // Keys come from context?.getString with an empty fallback, and the ?.let acts only
            // when a matching preference is found.
            findPreference<Preference>(
                context?.getString(R.string.settings_key_remove_ads)
                    ?: "",
            )?.let { preference ->
                preference.setVisible(!PurchaseHelper.isEntitled(purchaseManager) && !FlagStore.getEnabled())
            }
        }

        themePreference.observe(viewLifecycleOwner) {
            findPreference<Preference>(
                context?.getString(R.string.pref_key_current_theme)
                    ?: "",
            )?.let { preference ->
                val theme = ThemeType.fromKey(it)
                preference.setSummary(preference.context.getString(theme.labelRes))
            }
        }

        newSaveSyncPreference.observe(viewLifecycleOwner) {
            findPreference<Preference>(
                context
                    ?.getString(R.string.pref_key_save_sync_next)
                    ?: "",
            )?.let { preference ->
                preference.setIcon(if (it) null else androidx.core.content.ContextCompat.getDrawable(preference.context, R.drawable.circle_red))
            }
        }

        freshchatPreferences.observe(viewLifecycleOwner) {
            findPreference<Preference>(
                context?.getString(R.string.settings_key_premium)
                    ?: "",
            )?.let { preference ->
                preference.setIcon(if (it) androidx.core.content.ContextCompat.getDrawable(preference.context, R.drawable.ic_diamond) else null)
            }
        }

        findPreference<CustomListPreference>(
            context?.getString(R.string.settings_key_language)
                ?: "",
        )?.let { preference ->
            if (configRepository.getBoolean("PREF_NEED_TO_SHOW_CHANGE_LANGUAGE", false)) {
                preference.showDialog()
                configRepository.putBoolean("PREF_NEED_TO_SHOW_CHANGE_LANGUAGE", false)
            }
            // Returning true lets the preference keep the new value after changeLanguage has run.
            preference.setOnPreferenceChangeListener { preference1, o1 ->
                changeLanguage(o1)
                true
            }
        }
    }

    /**
     * Compares the chosen value with the resolved device language, and only when they differ does
     * it store, apply and recreate. Picking the language the device already resolves to does
     * nothing.
     */
    fun changeLanguage(newValue: Any?) {
        val language = Locale.getDefault().language
        if (LanguageHelper.resolve(language) != newValue) {
            configRepository.putString(
                "PREF_CURRENT_LANG",
                newValue as String,
            )
            LanguageHelper.applyLanguage(newValue)
            // When detached, the language is already stored and applied; only the recreate is
            // skipped.
            activity ?: return
            val mainActivity = context as MainActivity
            mainActivity.recreate()
        }
    }

    /**
     * Matches the tapped entry's key against resource strings; the first branches use
     * context?.getString, which gives null and matches nothing while detached.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key
        when (key) {
            context?.getString(R.string.pref_key_current_theme) -> openThemeScreen()
            context?.getString(R.string.settings_key_remove_ads) -> DsLauncher.launchRemoveAdsFlow(activity, false, false, ScreenType.PREMIUM_BANNER, AdPlacement.SETTINGS_SCREEN)
            context?.getString(R.string.settings_key_subscription) -> logScreen(ScreenType.SETTING, placement = AdPlacement.SETTINGS_SCREEN)
            context?.getString(R.string.settings_key_subscription_manager) -> {}
            context?.getString(R.string.settings_key_support) -> contactSupport()
            context?.getString(R.string.settings_key_manage_subscription) -> manageSubscription()
            // The in-app rating (hosted by MainActivity) opens the store page for 4 stars or more.
            context?.getString(R.string.settings_key_rate_app) -> RatingDialog(::rateApp).show(parentFragmentManager, RatingDialog::class.java.simpleName)
            context?.getString(R.string.settings_key_faq) -> openFaq()
            context?.getString(R.string.settings_key_privacy_policy) -> {
                EventBus.post(EventSource.DEFAULT)
                activity?.let { activity ->
                    activity.openUrlWithChooser("http://studio.example/privacy-policy/", "Open Privacy Policy")
                }
                showNoticeDialog()
            }
            context?.getString(R.string.settings_key_terms_and_conditions) -> {
                EventBus.post(EventSource.DEFAULT)
                activity?.let { activity ->
                    activity.openUrlWithChooser("http://studio.example/terms-of-use/", "Open Term And Conditions")
                }
                showNoticeDialog()
            }
            getString(R.string.pref_key_save_sync_next) -> {
                openNewSaveSync()
            }
            getString(R.string.settings_key_export_saves) ->
                activity?.let { activity ->
                    adsManager.showInterstitial(activity)
                }
            getString(R.string.settings_key_ai) -> activity?.let { activity ->
                val intent = Intent(activity, QnAActivity::class.java)
                // The screen extra is passed through unchanged to QnAActivity.
                intent.putExtra("QNA_SCREEN", 2)
                activity.startActivity(intent)
            }
        }

        // The superclass returns false for entries without a fragment, so Preference then starts
        // any attached intent; the game pad entries open their binding screen this way.
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Setting the flag first makes the observer in onViewCreated drop the red dot before
     * SaveSyncActivity starts.
     */
    fun openNewSaveSync() {
        logEvent(AdsEventTracker.event(), hashMapOf(AnalyticsParams.ACTION to AnalyticsEvents.SYNC_GAME))
        configRepository.putBoolean("PREF_NEW_SAVE_SYNC", true)
        val intent = Intent(activity, SaveSyncActivity::class.java)
        startActivity(intent)
    }

    fun manageSubscription() {
        EventBus.post(EventSource.DEFAULT)
        val mainActivity = context as MainActivity
        mainActivity.openSubscriptionSettings(productSku)
    }

    fun openThemeScreen() {
        startActivity(Intent(activity, ThemeActivity::class.java))
    }

    /**
     * Called back by RatingDialog. An empty package name, as when detached, skips everything;
     * otherwise it tries the store app's market URI, and a failure is handed to
     * openWebStoreOnFailure.
     */
    fun rateApp() {
        EventBus.post(EventSource.DEFAULT)
        val packageName = activity?.packageName ?: ""

        if (packageName.isNotEmpty()) {
            runCatchingLogged(
                block = { openMarketPage(packageName) ?: Unit },
                onError = { e -> openWebStoreOnFailure(packageName, e) },
            )
        }
    }

    private fun openMarketPage(packageName: String) =
        activity?.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName"),
            )
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )

    /**
     * Only ActivityNotFoundException, meaning no app handles the market URI, leads to the Play
     * Store web page; other errors get no fallback.
     */
    private fun openWebStoreOnFailure(
        packageName: String,
        e: Throwable,
    ) {
        if (e is ActivityNotFoundException) {
            activity?.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName"),
                ),
            )
        }
    }

    /**
     * FAQs are filtered to two category tags, and the contact-us option is filtered to one
     * separate tag.
     */
    fun openFaq() {
        val tagList = arrayListOf("game_faq", "general")
        val tags2 = arrayListOf("game_emulator")

        val filterOptions =
            FaqOptions()
                .filterByTags(
                    tagList,
                    "FAQs",
                    FaqOptions.FilterType.CATEGORY,
                ).filterContactUsByTags(tags2, "Customer Support")

        context?.let { ctx ->
            FreshchatInitializer.initialize(ctx, freshchatHelper)
            Freshchat.getInstance(ctx).setUserProperties(
                mapOf(
                    "app_name" to ctx.packageName,
                    "app_version" to "9.1.6",
                    "os_version" to Build.VERSION.RELEASE,
                    "device_id" to DeviceInfo.getDeviceId(ctx),
                ),
            )
            Freshchat.showFAQs(ctx, filterOptions)
        }
    }

    /**
     * Builds the email from resource strings plus device support info in the footer; when no app
     * can send it, a toast is shown instead.
     */
    fun contactSupport() {
        EventBus.post(EventSource.DEFAULT)
        try {
            activity?.let { activity ->
                activity.sendSupportEmail(
                    "support@studio.example",
                    subject = getString(R.string.support_description, getString(R.string.app_name)),
                    footer = "${context?.buildSupportInfo()}" +
                        " \n ${getString(
                            R.string.support_title,
                            getString(R.string.entitlement_game),
                        )}",
                )
            }
        } catch (e: ActivityNotFoundException) {
            "There are no email clients installed.".showToast(requireContext())
        }
    }

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?,
    ) {
        val context = context
        // The data store is set before inflating, so the entries read and write through it rather
        // than the default shared preferences.
        preferenceManager.setPreferenceDataStore(
            context?.let {
                SharedPreferencesHelper.c(it).apply {
                    // Writes the resolved device language under the language key each time the
                    // screen is built, so the list starts on the current locale.
                    putString(
                        it.getString(R.string.settings_key_language),
                        LanguageHelper.resolve(Locale.getDefault().language),
                    )
                }
            },
        )

        setPreferencesFromResource(R.xml.pref_general, rootKey)
        val preference =
            findPreference<Preference>(
                context?.getString(R.string.pref_key_save_sync_next)
                    ?: "",
            )
        // The save sync entry shows only when the sync manager reports support.
        preference?.setVisible(saveSyncManager.isSupported())

        val hiddenOptionKey = context?.getString(R.string.pref_key_hidden_option) ?: ""
        // This entry is always hidden on this screen.
        findPreference<Preference>(hiddenOptionKey)?.setVisible(false)

        val versionKey = context?.getString(R.string.settings_key_version) ?: ""
        findPreference<Preference>(versionKey)?.let {
            it.setTitle("Version 9.1.6")
        }

        val removeAdsKey = context?.getString(R.string.settings_key_remove_ads) ?: ""
        val removeAdsPreference = findPreference<Preference>(removeAdsKey)
        // Hidden when the user is entitled or the flag store is enabled; the purchase observer
        // repeats this check later.
        removeAdsPreference?.setVisible(!PurchaseHelper.isEntitled(purchaseManager) && !FlagStore.getEnabled())

        val subscriptionKey = context?.getString(R.string.settings_key_subscription) ?: ""

        // Uses the remove-ads purchase check rather than general entitlement.
        findPreference<Preference>(subscriptionKey)?.setVisible(!PurchaseHelper.hasRemoveAdsPurchase(purchaseManager) && !FlagStore.getEnabled())
        val rateAppKey = context?.getString(R.string.settings_key_rate_app) ?: ""
        // Hidden once a user rating has been recorded in config.
        findPreference<Preference>(rateAppKey)?.setVisible(!configRepository.getBoolean("PREF_USER_RATING", false))

        val ads = context?.getString(R.string.settings_key_export_saves) ?: ""
        // Shown only if an ad is ready at build time, and not re-checked later; tapping it shows
        // an interstitial.
        findPreference<Preference>(ads)?.setVisible(adsManager.isAdReady())

        // Each connected game pad: an entry per console key (named as on the touch pads) opens the binding screen for that key.
        val pads = InputDevice.getDeviceIds().asList().mapNotNull(InputDevice::getDevice).filter { it.supportsSource(InputDevice.SOURCE_GAMEPAD) }
        // Adds one entry per pad and console key, so two pads and N keys give 2N entries; each
        // intent carries the device and the key.
        for (pad in pads) for ((key, name) in InputBindingUpdater.consoleKeys) {
            preferenceScreen.addPreference(Preference(requireContext()).apply {
                title = getString(R.string.settings_bind_pad_key, name, pad.name)
                isIconSpaceReserved = false
                intent = Intent(context, GamePadBindingActivity::class.java)
                    .putExtra(InputBindingUpdater.REQUEST_DEVICE, pad).putExtra(InputBindingUpdater.REQUEST_RETRO_KEY, key)
            })
        }
    }
}
