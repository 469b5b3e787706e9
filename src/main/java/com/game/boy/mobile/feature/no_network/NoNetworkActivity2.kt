package com.game.boy.mobile.feature.no_network

import ads.PurchaseManager
import analytics.events.ScreenType
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.game.boy.R
import com.game.boy.base.BaseActivity
import com.game.boy.databinding.ActivityNoNetwork2Binding
import utils.AdPlacement
import common.openSettings
import utils.setOnClick
import common.wrapWithLocale
import language.LanguageHelper
import app.game.overlay.NetworkStatusViewModel
import org.koin.android.ext.android.inject
import app.billing.support.DsLauncher
import java.util.Locale

/**
 * No-network full-screen activity.
 *
 * Listens for connectivity events via [NetworkStatusViewModel] and finishes itself when the device
 * comes back online. The companion's [start] helper opens the activity unless it is already open.
 *
 * The back button is blocked while it is visible.
 */
class NoNetworkActivity2 : BaseActivity<ActivityNoNetwork2Binding>(ActivityNoNetwork2Binding::class.java) {

    companion object {
        /** Whether the activity is currently open; prevents duplicate launches. */
        var isOpen = false

        /** Callback invoked when the connection is restored and the screen closes. */
        var onCloseCallback: () -> Unit = {}

        /**
         * Launches this activity if it is not already open.
         *
         * Stores [onClose] as the new close callback so callers can react when the screen
         * closes after connectivity is restored.
         */
        fun start(context: Context?, isNeedToShowDs: Boolean, isExpired: Boolean = false, onClose: () -> Unit = {}) {
            // Overwritten on every call, even when the screen is already open, so the latest
            // caller's callback is the one run on close.
            onCloseCallback = onClose
            if (!isOpen && context != null) {
                Intent(context, NoNetworkActivity2::class.java).apply {
                    // Callers may pass a non-Activity context, and starting an activity from one
                    // requires this flag.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("IS_NEED_TO_SHOW_DS", isNeedToShowDs)
                    putExtra("IS_EXPIRED", isExpired)
                    context.startActivity(this)
                }
                // Set only once the screen is launched; only onDestroy clears it again.
                isOpen = true
            }
        }
    }

    val networkViewModel: NetworkStatusViewModel by inject()
    private val repository: PurchaseManager by inject()
    private var openSettingsClicked = false
    val isExpired by lazy { intent.getBooleanExtra("IS_EXPIRED", false) }
    private fun observeNetworkEvents() {
        networkViewModel.connectedEvent.observe(this) { event ->
            val isConnected = event.getContentIfNotHandled() ?: return@observe
            if (isConnected) {
                // finish() does not end this block; the close callback and the paywall launch
                // below still run after it.
                finish()
                onCloseCallback()
                // The paywall opens only when the caller asked for it and the user went to system
                // settings from this screen.
                if (intent.getBooleanExtra("IS_NEED_TO_SHOW_DS", false) && openSettingsClicked) DsLauncher.launchRemoveAdsFlow(
                    this@NoNetworkActivity2,
                    false,
                    false,
                    ScreenType.OFFLINE_PLAY_MODE,
                    AdPlacement.OFFLINE_SCREEN
                )
            }
        }
    }

    override val purchaseManager: PurchaseManager get() = repository
    override fun setupView(savedInstanceState: Bundle?) {
        observeNetworkEvents()
        // Expired sessions get a different subtitle, resolved through a context wrapped with the
        // mapped device language.
        if (isExpired) {
            binding.tvSubTitle.text = wrapWithLocale(LanguageHelper.mapLanguage(Locale.getDefault().language)).getString(R.string.lbl_home_internet_lost_desc)
        }

        binding.btnOpenSettings.setOnClick {
            openSettingsClicked = true
            openSettings()
        }

        // Back presses are swallowed while the screen is shown.
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {}
            })
    }

    /**
     * super hands the press to onBackPressedDispatcher, where the empty callback consumes it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cleared here so the next start call can launch the screen again.
        isOpen = false
    }
}
