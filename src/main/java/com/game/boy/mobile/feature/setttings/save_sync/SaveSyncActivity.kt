/*
 * A settings screen for save syncing: it shows the sync and auto-sync switches, a config row, a
 * manual sync button, a tutorial text and a banner ad. renderSyncState is the one place that
 * redraws every view from the stored enabled flag and a SyncState. It runs at start, after the
 * config activity returns, after a switch change by a subscriber, and on each state event from
 * SaveSyncStateHelper's LiveData. syncInProgress is set while rendering and decides whether
 * leaving asks first through SaveSyncDialog or goes through showAdThenBack. syncSuccessPending is
 * set by syncNow and cleared once a finished, successful state is shown.
 */
package com.game.boy.mobile.feature.setttings.save_sync

import ads.AdsManager
import ads.EventBus
import ads.PurchaseManager
import ads.banner.AdsConfigManager
import ads.banner.BannerAdsRefresher
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import events.AnalyticsValues
import analytics.events.ScreenType
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.edit
import app.billing.support.DsLauncher
import app.billing.support.setEnabledDimmed
import app.common.htmlToSpanned
import app.coroutines.launchSafely
import app.library.ui.OnBoardingViewModel
import banner.setupBanner
import com.game.boy.R
import com.game.boy.base.BaseActivity
import com.game.boy.databinding.ActivitySaveSyncBinding
import com.game.boy.mobile.feature.dialog.SaveSyncDialog
import com.game.boy.shared.savesync.SaveSyncWork
import com.fenrelia.gopro.base_lib.utils.Event
import com.swordfish.lemuroid.lib.library.CoreID
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.savesync.SaveSyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import settings.UserPreferencesStore
import sync.SaveSyncStateHelper
import sync.SaveSyncStateHelper.SyncState
import ads.logEvent
import utils.AdPlacement
import util.OpenConfigEvent
import utils.hide
import extensions.onClick
import util.show

class SaveSyncActivity : BaseActivity<ActivitySaveSyncBinding>(ActivitySaveSyncBinding::class.java) {
    private val syncViewModel: OnBoardingViewModel by viewModels()
    val saveSyncManager: SaveSyncManager by inject()
    private val settingsStore: UserPreferencesStore by inject()
    private val adLoader: BannerAdsRefresher by inject()
    private val purchaseViewModel: PurchaseManager by inject()
    private val retrogradeDatabase: RetrogradeDatabase by inject()
    private val adConfig: AdsManager by inject()
    /**
     * Starts true, so the first render shows the long tutorial; each tap on tvTutorial flips it.
     */
    private var tutorialExpanded: Boolean = true

    /**
     * True only after syncNow actually starts work, so the success message appears only for a sync
     * started from this screen's button, and only once.
     */
    private var syncSuccessPending = false
    /**
     * Mirrors isLoading of the last rendered state; showExitDialog reads it to choose between the
     * dialog and a normal exit.
     */
    private var syncInProgress = false
    override fun setupView(savedInstanceState: Bundle?) {
        applyEdgeToEdge()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The toolbar's up arrow takes the same exit path as the back button.
        binding.toolbar.setNavigationOnClickListener { showExitDialog() }

        CoroutineScope(Dispatchers.Main).launch {
            // Overwrites the string set under this key with the h() value of every CoreID each
            // time the screen is set up, before the first render.
            settingsStore.prefsManager().sharedPreferences().edit {
                putStringSet(
                    getString(R.string.pref_key_sync_games_dimension),
                    CoreID.values().map { it.h() }.toSet()
                )
            }
            // The first render uses a state with both flags false, so the progress view is hidden
            // and no success message shows.
            renderSyncState(settingsStore.isSaveSyncEnabled(), SyncState(false, false))
            bindClickListeners()
            observeEvents()
            requestBannerAd()
        }
    }

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onSyncResult(result)
        }

    private val syncDialog: SaveSyncDialog = SaveSyncDialog {
        onDialogDismissed()
    }


    /**
     * The result code and data are ignored; the screen just redraws, since the config screen may
     * have changed what saveSyncManager reports.
     */
    private fun onSyncResult(result: ActivityResult) {
        CoroutineScope(Dispatchers.Main).launch {
            renderSyncState(settingsStore.isSaveSyncEnabled(), SyncState(false, false))
        }
    }

    private fun onSyncEvent(event: Event<*>) {
        CoroutineScope(Dispatchers.Main).launch {
            // Expects each event's content to be a SyncState.
            renderSyncState(settingsStore.isSaveSyncEnabled(), event.content as SyncState)
        }
    }

    /**
     * Leaving during a sync first tells SaveSyncWork, then calls super.onBackPressed so the
     * overridden onBackPressed does not show the dialog again.
     */
    private fun onDialogDismissed() {
        SaveSyncWork.onExitDuringSync(applicationContext)
        super.onBackPressed()
    }


    private fun bindClickListeners() {
        binding.tvTutorial.onClick { toggleTutorial(binding, it) }
        binding.llConfig.onClick { onConfigClicked(it) }
        binding.btnSync.onClick { onSyncClicked(it)

        }

        // The listener also fires when code changes isChecked, as renderSyncState and
        // resetSyncSwitch do, so those changes run setSyncEnabled as well.
        binding.smSync.setOnCheckedChangeListener { compoundButton, b ->
            onSyncSwitchChanged(
                compoundButton,
                b
            )
        }
        // Writes the auto-sync preference straight away without a redraw.
        binding.smAuto.setOnCheckedChangeListener { compoundButton, b ->
            saveAutoSyncPref(compoundButton, b)
        }
    }

    private fun observeEvents() {
        // observe ties delivery to this activity's lifecycle, so events arrive only while it is
        // started and the observer is removed on destroy.
        val liveData = SaveSyncStateHelper(this).syncStateEvents()
        liveData.observe(this) { event -> onSyncEvent(event) }
    }

    private fun requestBannerAd() {
        // Passes showBannerAd as the callback, together with a refresh interval from
        // AdsConfigManager.
        adLoader.attachOwner(
            this, SaveSyncActivity::class.java.simpleName, AdsConfigManager.getTimeRefreshBanner2()
        ) {
            showBannerAd()
        }

    }

    private fun showBannerAd() {
            binding.adContainer.setupBanner(
                lifeCycleOwner = this,
                adsManager = adConfig,
                screenType = AdPlacement.SAVE_SYNC_SCREEN,
                billingClientManager = purchaseViewModel
            )

    }

    /**
     * Posts OpenConfigEvent on the EventBus before launching the config screen.
     */
    private fun onConfigClicked(view: View) {
        EventBus.post(OpenConfigEvent)
        openSyncConfig()
    }

    private fun onSyncClicked(view: View) {
        syncNow()
    }

    private fun onSyncSwitchChanged(compoundButton: CompoundButton, b: Boolean) {

        setSyncEnabled(b)
    }

    private fun saveAutoSyncPref(compoundButton: CompoundButton, b: Boolean) {
        settingsStore.prefsManager().sharedPreferences().edit {
            putBoolean(getString(R.string.pref_key_auto_sync), b)
        }
    }

    private fun toggleTutorial(binding: ActivitySaveSyncBinding, view: View) {
        tutorialExpanded = !tutorialExpanded
        binding.tvTutorial.text =
            if (tutorialExpanded) {
                htmlToSpanned(getString(R.string.tutorial_html))
            } else {
                htmlToSpanned(getString(R.string.short_tutorial_html))
            }
    }


    /**
     * A subscription counts if any product id contains "sync", e.g. "pro_sync_monthly" matches but
     * "pro_monthly" does not. On the first match it stores the flag, redraws and returns. A null
     * purchase list counts as no purchases.
     */
    fun setSyncEnabled(enabled: Boolean) {
        logEvent(
            AdsEventTracker.saveSyncEvent(),
            hashMapOf(AnalyticsParams.ACTION to AnalyticsValues.syncSwitch())
        )

        val subPurchases = purchaseViewModel.subPurchasesLiveData.value ?: emptyList()

        for (purchase in subPurchases) {
            if (purchase.products.any { it.contains("sync") }) {
                settingsStore.prefsManager().sharedPreferences().edit {
                    putBoolean(getString(R.string.pref_key_dimension_enabled), enabled)
                }
                CoroutineScope(Dispatchers.Main).launch {
                    renderSyncState(settingsStore.isSaveSyncEnabled(), SyncState(false, false))
                }
                return
            }
        }
        // No sync subscription: turn the switch off and offer the purchase screen
        resetSyncSwitch()
        // The callback given to DsLauncher sets the switch back on, which fires the switch
        // listener again.
        DsLauncher.launchSaveSync(this, ScreenType.SYNC_GAME, adPlacement = AdPlacement.SYNC_GAME_SCREEN) {
            binding.smSync.isChecked = true
        }
    }

    private fun resetSyncSwitch() {
        binding.smSync.isChecked = false
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    private fun showExitDialog() {
        if (syncInProgress) {
            // A sync is running: ask before leaving
            if (supportFragmentManager.findFragmentByTag(SaveSyncDialog::class.java.simpleName) == null && !supportFragmentManager.isStateSaved) {
                syncDialog.showNow(supportFragmentManager, SaveSyncDialog::class.java.simpleName)
                supportFragmentManager.beginTransaction().commitNow()
            }
        } else {
            // Shows an ad if BaseActivity decides to, then runs finishActivity.
            showAdThenBack(adConfig, purchaseViewModel, ::finishActivity)
        }
    }
    override val purchaseManager: PurchaseManager get() {
        return purchaseViewModel
    }
    /**
     * Calls super so the overridden onBackPressed, which would show the exit path again, is not
     * re-entered.
     */
    private fun finishActivity() {
        super.onBackPressed()
    }


    override fun onSupportNavigateUp(): Boolean {
        showExitDialog()
        // Returns true to mark the up navigation as handled here.
        return true
    }

    fun openSyncConfig() {
        logEvent(
            AdsEventTracker.saveSyncEvent(),
            hashMapOf(AnalyticsParams.ACTION to AnalyticsValues.setupConfig())
        )
        // The target class comes from saveSyncManager.b(); the result returns through
        // activityLauncher to onSyncResult.
        activityLauncher.launch(Intent(this, saveSyncManager.b()))
    }

    fun syncNow() {
        // Runs in GlobalScope, so the check and the start of the sync are not cancelled when this
        // activity is destroyed.
        GlobalScope.launchSafely {
            if (retrogradeDatabase.b0().g().isNotEmpty()) {
                // Set before the work starts, so a later finished, successful state shows the
                // success message.
                syncSuccessPending = true
                SaveSyncWork.startSync(applicationContext)
            } else {
                // No sync was queued. The message is hidden again only when a loading state is
                // rendered.
                CoroutineScope(Dispatchers.Main).launch {
                    // View changes are sent to the main thread, because this block runs in the
                    // background coroutine.
                    binding.tvSyncFail.show()
                }
            }
        }
    }


    /**
     * Example of the gating below: if d() is true, not loading and enabled is false, then config,
     * the sync switch and the in-game row are active, while auto-sync, manual and the sync button
     * are dimmed. While loading, every listed control is dimmed.
     */
    fun renderSyncState(
        enabled: Boolean,
        currentState: SyncState
    ) {
        // smAuto is set in its own main-thread coroutine, so it may update after the rest of this
        // method has run.
        CoroutineScope(Dispatchers.Main).launch {
            binding.smAuto.isChecked = settingsStore.isAutoSyncEnabled()
        }
        binding.smSync.isChecked = enabled
        syncInProgress = currentState.isLoading
        binding.tvTutorial.text =
            if (tutorialExpanded) {
                htmlToSpanned(getString(R.string.tutorial_html))
            } else {
                htmlToSpanned(getString(R.string.short_tutorial_html))
            }
        binding.tvSetup.text = getString(R.string.setup_with, saveSyncManager.a())
        // Shows the value of e() in the signed text, or the not_e text when e() is empty.
        binding.tvSigned.text = if (saveSyncManager.e().isNotEmpty()) {
            getString(R.string.e_as, saveSyncManager.e())
        } else {
            getString(R.string.not_e)
        }
        binding.tvKbSystem.text = getString(R.string.tvkbsystem, saveSyncManager.g())
        binding.tvManualDescription.text = getString(R.string.manual_description, saveSyncManager.c())
        binding.llConfig.setEnabledDimmed(!currentState.isLoading)
        binding.llSyncInGame.setEnabledDimmed(saveSyncManager.d() && !currentState.isLoading)
        binding.smSync.setEnabledDimmed(saveSyncManager.d() && !currentState.isLoading)
        binding.llAutoSync.setEnabledDimmed(saveSyncManager.d() && !currentState.isLoading && enabled)
        binding.smAuto.setEnabledDimmed(saveSyncManager.d() && !currentState.isLoading && enabled)
        binding.llManual.setEnabledDimmed(saveSyncManager.d() && !currentState.isLoading && enabled)
        binding.btnSync.setEnabledDimmed(saveSyncManager.d() && !currentState.isLoading && enabled)
        // Needs a finished, successful state and a pending manual sync. Flipping the flag from
        // true clears it, so later states do not show the message again.
        if (!currentState.isLoading && currentState.isSuccess && syncSuccessPending) {
            binding.tvSyncSuccess.show()
            syncSuccessPending = !syncSuccessPending
        }

        // A loading state hides both result messages and shows the progress view; any other state
        // only hides the progress view.
        if (currentState.isLoading) {
            binding.tvSyncSuccess.hide()
            binding.tvSyncFail.hide()
            binding.clProgress.show()
        } else {
            binding.clProgress.hide()
        }
    }
}
