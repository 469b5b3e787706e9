/*
 * Hosts the library screens: it wires bottom navigation and the toolbar to the nav host, drives
 * the floating add/scan menu, and hands work to coordinator objects that it creates lazily and
 * links through callbacks. Picking a ROM folder persists a document-tree grant and queues a full
 * scan through WorkManager. The unique index work is observed to toggle the progress bar, block
 * actions while it runs and report each newly succeeded scan once. Entitlement decides whether ad
 * views and the banner show, and the library count drives the one-time guide overlay and the
 * offline-mode prompt.
 */
package com.game.boy.mobile.feature.main

import ads.AdsManager
import ads.PurchaseManager
import ads.banner.BannerAdsRefresher
import analytics.events.ScreenType
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.billing.support.DsLauncher
import app.billing.support.PurchaseHelper
import app.billing.support.observePurchases
import app.billing.support.purchasedFlow
import app.launch.GameHostActivity
import app.launch.GameLaunchHandler
import app.library.AdsCoordinator
import app.library.DialogCoordinator
import app.library.FileSelectCoordinator
import app.library.GameScanResultHandler
import app.library.GuideScheduler
import app.library.LibraryViewModel
import app.library.MainNavigationCoordinator
import app.library.ui.applyAdState
import com.game.boy.App
import com.game.boy.R
import com.game.boy.base.BaseActivity
import com.game.boy.databinding.ActivityMainBinding
import com.game.boy.mobile.feature.dialog.WarningChangeFolderDialog
import com.game.boy.mobile.feature.qna.QnAActivity
import com.game.boy.shared.library.LibraryIndexWork
import com.game.boy.shared.settings.SettingsManager
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Library home: bottom navigation, FAB menu (add games, scan), store icons, banner and guide overlay. */
class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::class.java), GameHostActivity {

    override val purchaseManager by inject<PurchaseManager>()
    private val adsManager by inject<AdsManager>()
    private val bannerRefresher by inject<BannerAdsRefresher>()
    private val settings by inject<SettingsManager>()
    private val libraryViewModel by viewModel<LibraryViewModel>()

    /**
     * Coordinators are lazy because they reference one another and injected objects; each is built
     * on first use, and the first use of scanResultHandler pulls in the dialog, ads and navigation
     * coordinators.
     */
    private val adsCoordinator: AdsCoordinator by lazy {
        AdsCoordinator(this, this, lifecycle, adsManager, purchaseManager, bannerRefresher)
    }
    private val dialogCoordinator: DialogCoordinator by lazy { DialogCoordinator(supportFragmentManager) }
    private val navigationCoordinator: MainNavigationCoordinator by lazy {
        MainNavigationCoordinator(this, purchaseManager, TAG, { isFirstOpen, isPurchased, condition ->
            DsLauncher.launchRemoveAdsFlow(this, isFirstOpen, isPurchased, condition)
        }, ::openQnA)
    }
    private val scanResultHandler: GameScanResultHandler by lazy {
        GameScanResultHandler(
            lifecycle, TAG, ::runWhenResumed,
            dialogCoordinator::showButtonAnimDialog,
            dialogCoordinator::showTwoButtonDialog,
            dialogCoordinator::showNewsGameDialog,
            { adsCoordinator.showInterstitial(it) },
            { navigationCoordinator.navigateToQnA(0, false) },
            ::scanLibrary,
        )
    }
    private val fileSelectCoordinator: FileSelectCoordinator by lazy {
        FileSelectCoordinator(
            this, adsCoordinator, scanResultHandler, settings,
            requestWritePermission = { writePermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE) },
            openSelectFile = { openFile.launch(arrayOf("*/*")) },
            hasWritePermission = {
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED
            },
            shouldShowWritePermissionRationale = {
                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            },
            logTag = TAG,
        )
    }
    private val guideScheduler: GuideScheduler by lazy { GuideScheduler(this, lifecycle, TAG, ::showGuide) }

    /**
     * Result launchers are property initializers so that they register during construction, before
     * the activity is started, as registerForActivityResult requires.
     */
    private val writePermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        fileSelectCoordinator.onWritePermissionResult(it)
    }
    /**
     * App.setPendingPicker(false) and unblockInterstitials run for every result, cancelled or not.
     * A null uri stops there. Otherwise the file is added into the ROM folder, and a scan is
     * queued once that job completes, whether it succeeded or failed.
     */
    private val openFile = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        App.setPendingPicker(false)
        adsCoordinator.unblockInterstitials()
        uri?.let { libraryViewModel.addFile(it, romFolder()).invokeOnCompletion { scanLibrary() } }
    }
    /**
     * A cancelled folder picker (null uri) keeps the current folder and starts no scan.
     */
    private val openFolder = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        App.setPendingPicker(false)
        uri?.let { storeRomFolder(it) }
    }

    private var scanning = false
    private var gameCount = 0
    /**
     * Ids of succeeded scans already reported; null until the first work emission, which seeds it.
     */
    private var handledScans: MutableSet<java.util.UUID>? = null

    override fun setupView(savedInstanceState: Bundle?) {
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHost.navController
        NavigationUI.setupWithNavController(binding.navView, navController)
        NavigationUI.setupWithNavController(
            binding.toolbar,
            navController,
            AppBarConfiguration.Builder(
                setOf(R.id.navigation_home, R.id.navigation_favorites, R.id.navigation_systems, R.id.navigation_settings)
            ).build(),
        )
        // Any navigation closes the submenu, so it does not stay open over the next screen.
        navController.addOnDestinationChangedListener { _, _, _ -> showSubMenu(false) }
        binding.fabMain.setOnClickListener { showSubMenu(binding.llSubMenu.visibility != View.VISIBLE) }
        binding.vAddGames.setOnClickListener {
            showSubMenu(false)
            // Without a stored folder, both add and scan open the folder picker first; the scan
            // then starts from storeRomFolder.
            if (hasRomFolder()) fileSelectCoordinator.selectFile() else selectRomFolder()
        }
        binding.vScan.setOnClickListener {
            showSubMenu(false)
            if (hasRomFolder()) scanLibrary() else selectRomFolder()
        }
        binding.viewPremium.setOnClickListener { navigationCoordinator.showMainZennoTo2() }
        binding.viewRemoveAds.setOnClickListener {
            navigationCoordinator.openRemoveAdsDialog2(ScreenType.PREMIUM_BANNER)
        }
        binding.viewGuide.setOnClickListener { hideGuide() }
        binding.viewClickGuide.setOnClickListener {
            hideGuide()
            showSubMenu(true)
        }
        // When entitled, ad views are hidden, the banner is stopped and any remove-ads dialog is
        // dismissed. When not entitled, only the ad state is applied, and the banner comes from
        // observePurchases below.
        val applyEntitlement = {
            val entitled = PurchaseHelper.isEntitled(purchaseManager)
            binding.applyAdState(!entitled)
            if (entitled) {
                adsCoordinator.stopBanner()
                binding.adContainer.visibility = View.GONE
                dialogCoordinator.dismissRemoveAdsDialog()
            }
        }
        purchaseManager.subscribedLiveData.observe(this) { applyEntitlement() }
        // A remove-ads purchase leaves the subscription as it is: the extra purchases re-apply the state.
        lifecycleScope.launch { purchaseManager.purchasedFlow().collect { applyEntitlement() } }
        // Entitled, a purchase reported within 1.5 s, or a valid offline lease: no banner.
        observePurchases(purchaseManager, this) { paid -> if (!paid) adsCoordinator.showBanner(binding.adContainer) }
        observeScan()
        observeLibrary()
    }

    private fun observeScan() {
        WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData(LibraryIndexWork.uniqueWorkName())
            .observe(this) { infos ->
                scanning = infos.any { !it.state.isFinished }
                binding.progress.visibility = if (scanning) View.VISIBLE else View.GONE
                val finished = infos.filter { it.state == WorkInfo.State.SUCCEEDED }
                // The first emission seeds the set with every scan that has already succeeded, so
                // a new activity instance does not replay old results; add returns true only for
                // unseen ids. Example: the first emission holds succeeded scan A, the set becomes
                // {A} and nothing is shown; a later emission holding A and B reports only B.
                val handled = handledScans ?: finished.map { it.id }.toMutableSet().also { handledScans = it }
                finished.filter { handled.add(it.id) }.lastOrNull()?.outputData?.let { data ->
                    scanResultHandler.setCounts(
                        data.getInt(LibraryIndexWork.KEY_ADDED, 0),
                        data.getInt(LibraryIndexWork.KEY_FAILED, 0),
                        data.getInt(LibraryIndexWork.KEY_DUPLICATED, 0),
                    )
                    // Missing game ids become an empty list, and missing counts default to 0.
                    scanResultHandler.setGames((data.getIntArray(LibraryIndexWork.KEY_GAME_IDS) ?: IntArray(0)).toList())
                    scanResultHandler.runScanComplete(false)
                }
            }
    }

    private fun observeLibrary() {
        lifecycleScope.launch {
            libraryViewModel.throttledItems.collect { count ->
                gameCount = count
                // Passes whether the library has games and whether the guide was already shown;
                // the callback records it as shown, so later counts see the stored flag.
                guideScheduler.scheduleGuide(count > 0, preferences.getBoolean(PREF_GUIDE_SHOWN)) {
                    preferences.putBoolean(PREF_GUIDE_SHOWN, true)
                }
            }
        }
        libraryViewModel.falseStateEvent.observe(this) { event ->
            if (event.getContentIfNotHandled() != true) return@observe
            val count = preferences.getInt(PREF_PROMOTE_OFFLINE_COUNT)
            dialogCoordinator.showPromoteOfflineModeDialog(
                adsActive = !PurchaseHelper.isEntitled(purchaseManager),
                hasGames = gameCount > 0,
                promotePlayCount = count,
                promotePlayMax = PROMOTE_OFFLINE_MAX,
                onAction = { navigationCoordinator.navigateToQnA(0, true) },
                onDismiss = {
                    it.dismiss()
                    preferences.sharedPreferences().edit().putInt(PREF_PROMOTE_OFFLINE_COUNT, count + 1).apply()
                },
            )
        }
    }

    private fun runWhenResumed(block: () -> Unit) {
        // withResumed runs the block once the lifecycle reaches RESUMED, waiting while the
        // activity is paused; lifecycleScope cancels the wait when the activity is destroyed.
        lifecycleScope.launch { lifecycle.withResumed { block() } }
    }

    private fun openQnA(screen: Int, isOffline: Boolean) {
        startActivity(Intent(this, QnAActivity::class.java).putExtra("QNA_SCREEN", screen).putExtra("IS_OFFLINE", isOffline))
    }

    private fun showSubMenu(show: Boolean) {
        binding.llSubMenu.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showGuide() {
        binding.viewGuide.visibility = View.VISIBLE
        binding.viewClickGuide.visibility = View.VISIBLE
    }

    private fun hideGuide() {
        guideScheduler.cancelGuide()
        binding.viewGuide.visibility = View.GONE
        binding.viewClickGuide.visibility = View.GONE
    }

    fun scanLibrary() {
        LibraryIndexWork.enqueueFullScan(this)
    }

    /** Picks a ROM folder; with one already set, the warning dialog asks first. */
    fun selectRomFolder() {
        if (!hasRomFolder()) {
            openRomFolderPicker()
            return
        }
        // Showing a DialogFragment after state is saved throws, so a tap arriving then is dropped.
        if (supportFragmentManager.isStateSaved) return
        WarningChangeFolderDialog().apply { onAddCallback = ::openRomFolderPicker }
            .show(supportFragmentManager, WarningChangeFolderDialog::class.java.simpleName)
    }

    private fun openRomFolderPicker() {
        App.setPendingPicker(true)
        openFolder.launch(null)
    }

    fun hasRomFolder() = romFolder() != null

    /**
     * Takes the first persisted tree uri with write access; grants that are not trees are skipped.
     */
    private fun romFolder(): String? = contentResolver.persistedUriPermissions
        .firstOrNull { it.isWritePermission && DocumentsContract.isTreeUri(it.uri) }?.uri?.toString()

    /** The new tree replaces the old one, then the library is rescanned. */
    private fun storeRomFolder(uri: Uri) {
        val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        // Other tree grants are released before the new one is taken, so romFolder's firstOrNull
        // resolves to the new tree; re-picking the same uri keeps its grant.
        contentResolver.persistedUriPermissions.filter { it.uri != uri && DocumentsContract.isTreeUri(it.uri) }
            .forEach { contentResolver.releasePersistableUriPermission(it.uri, flags) }
        contentResolver.takePersistableUriPermission(uri, flags)
        scanLibrary()
    }

    fun hideKeyboardIfFocused() {
        (currentFocus as? EditText)?.let { hideKeyBoard(it) }
    }

    fun hideKeyBoard(editText: EditText) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(editText.windowToken, 0)
        // Clearing focus after hiding the keyboard leaves no field holding focus.
        editText.clearFocus()
    }

    override fun onDestroy() {
        // guideScheduler is lazy, so if it was never used, this call creates it just to clear it.
        guideScheduler.clearGuide()
        super.onDestroy()
    }

    // Games are started for result (CoreSelectionRepository); a failed one shows the crash screen.
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are left to super; the handler is resolved from Koin when the result
        // arrives and runs in lifecycleScope.
        if (requestCode == 1001) lifecycleScope.launch { get<GameLaunchHandler>().handleActivityResult(false, this@MainActivity, resultCode, data) }
    }

    /**
     * Reports true while any library index work is unfinished, as set by observeScan.
     */
    override fun isActionBlocked() = scanning

    override fun hostActivity(): FragmentActivity = this

    companion object {
        private const val TAG = "MainActivity"
        private const val PREF_GUIDE_SHOWN = "PREF_GUIDE_SHOWN"
        private const val PREF_PROMOTE_OFFLINE_COUNT = "PREF_PROMOTE_OFFLINE_COUNT"
        private const val PROMOTE_OFFLINE_MAX = 3
    }
}
