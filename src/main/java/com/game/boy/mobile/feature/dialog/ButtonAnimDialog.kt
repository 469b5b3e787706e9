/*
 * Shows a dialog with an optional title, an optional description and two button labels, each set
 * from a resource id before display. Pressing a button runs that button's action and then
 * dismisses the dialog. While the dialog is shown, a banner is refreshed through the injected
 * refresher, and a native ad is requested when config enables it and the user is not entitled.
 * Both buttons are dimmed and disabled while the shared app event holds true. The isDismissed flag
 * links onDismiss to the asynchronous native-ad callback, so an ad that arrives after the dialog
 * has closed is destroyed instead of shown.
 */
package com.game.boy.mobile.feature.dialog

import ads.AdsManager
import ads.PurchaseManager
import ads.banner.AdsConfigManager
import ads.banner.BannerAdsRefresher
import banner.setupBanner
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import analytics.Analytics
import analytics.events.AdsEventTracker
import app.billing.support.isEntitled
import utils.AdPlacement
import utils.ViewUtils
import app.viewmodel.DialogViewModel
import app.viewmodel2.AppViewModelProvider
import androidx.fragment.app.viewModels
import com.game.boy.App
import com.game.boy.R
import com.game.boy.databinding.DialogNoFoundAnimBinding
import com.game.boy.utils.ads.AdsConfigId
import com.google.android.gms.ads.nativead.NativeAd
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import com.fenrelia.gopro.base_lib.utils.Event
import org.koin.android.ext.android.inject

class ButtonAnimDialog() : BaseDialogFragment<DialogNoFoundAnimBinding>(DialogNoFoundAnimBinding::class.java) {
    /**
     * These ids are read only in setupViews, so they must be set before the view is built; a null
     * id leaves the matching view unchanged.
     */
    var titleResId: Int? = null
    var descriptionResId: Int? = null
    var firstButtonTitleResId: Int? = null
    var secondButtonResId: Int? = null
    var showOnce: Boolean = false
    var isReady: Boolean = false
    /**
     * Holds the ad currently on screen, so it can be destroyed when it is replaced or when the
     * dialog is dismissed.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Set to false when a native load starts and to true in onDismiss; the load callback reads it.
     */
    private var isDismissed: Boolean = false

    private val adsManager: BannerAdsRefresher by inject()
    /**
     * Both actions default to no-ops, and each one runs before dismiss in its click handler.
     */
    var firstButtonAction: (() -> Unit) = {}
    var secondButtonAction: (() -> Unit) = {}

    private val configHelper: PurchaseManager by inject()
    private val adLoader: AdsManager by inject()

    private val viewModel: DialogViewModel by viewModels()

    /**
     * Sends ad success and ad failure to analytics after the interface's default handling.
     */
    class AdStateListener : AdsManager.AdStateListener {
        override fun onAdSuccess() {
            super.onAdSuccess()
            Analytics.track(AdsEventTracker.adSuccess())
        }

        override fun onAdFailure() {
            super.onAdFailure()
            Analytics.track(AdsEventTracker.adFailure())
        }

    }


    /**
     * Builds the banner only when remote config enables it for this screen; the banner is tied to
     * the view lifecycle.
     */
    private fun loadBannerAd(binding: DialogNoFoundAnimBinding) {
        if (AdsConfigManager.isEnableBannerAdsNoGame()) {
            binding.layoutBanner.setupBanner(
                lifeCycleOwner = viewLifecycleOwner,
                adsManager = adLoader,
                billingClientManager = configHelper,
                screenType = AdPlacement.SCAN_GAME_SCREEN
            )
        }
    }

    /**
     * The refresher is keyed by the binding class's simple name and gets loadBannerAd as its
     * callback, so each refresh rebuilds the banner under the same config check.
     */
    private fun setupBanner(binding: DialogNoFoundAnimBinding) {
        val screenName = binding::class.java.simpleName
        adsManager.attachOwner(
            owner = viewLifecycleOwner,
            name = screenName,
            intervalMillis = AdsConfigManager.getTimeRefreshBanner2()
        ) {
            loadBannerAd(binding)
        }
    }

    private fun loadNativeAd(binding: DialogNoFoundAnimBinding) {
        // Cleared so that a stale true left by an earlier dismissal cannot discard a new load.
        isDismissed = false
        if (AdsConfigManager.isNativeAtNoGame() && !configHelper.isEntitled()) {
            // This local flag is shared by the load callback and the timeout below, and only a
            // successful load sets it to true.
            var isLoadingNative = false

            // The container is shown right away with its loading view; it is hidden later on error
            // or on timeout.
            ViewUtils.show(binding.layoutNative.root)

            // With no top activity no request is made, the flag stays false, and the timeout hides
            // the container.
            App.getTopActivity()?.let { act ->
                adLoader.loadNativeAd(
                    activity = act,
                    adId = "gba.game.emulator.metaverse",
                    configId = AdsConfigId.getRemoteNativeAdsId(),
                    adStateListener = AdStateListener(),
                    nativeAdLoadListener = object : AdsManager.NativeAdLoadListener {
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            // An ad that arrives after dismissal is destroyed at once and never
                            // attached.
                            if (isDismissed) {
                                nativeAd.destroy()
                                return
                            }
                            isLoadingNative = true

                            // The previous ad is destroyed before it is replaced, so at most one
                            // ad is held.
                            this@ButtonAnimDialog.nativeAd?.destroy()
                            this@ButtonAnimDialog.nativeAd = nativeAd

                            ViewUtils.hide(binding.layoutNative.loading)
                            ViewUtils.show(binding.layoutNative.tvAd)
                            binding.layoutNative.tvAd.setNativeAd(nativeAd)
                        }

                        override fun onError(e: Exception) {
                            isLoadingNative = false
                            ViewUtils.hide(binding.layoutNative.root)
                        }
                    }
                )
            }

            // Hide the native ad container if no ad was loaded within 10 seconds
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs 10000 ms after the request: if an ad has loaded by then the container stays
                // visible, otherwise it is hidden.
                if (!isLoadingNative) {
                    ViewUtils.hide(binding.layoutNative.root)
                }
            }, 10000)
        }
    }

    /**
     * When content is true, both buttons become disabled at alpha 0.5; when it is false, both are
     * enabled at alpha 1.
     */
    private fun updateButtonsState(binding: DialogNoFoundAnimBinding, event: Event<Boolean>) {
        binding.btnFirst.isEnabled = !event.content
        binding.btnSecond.isEnabled = !event.content
        binding.btnFirst.alpha = if (event.content) 0.5f else 1f
        binding.btnSecond.alpha = if (event.content) 0.5f else 1f
    }

    private fun onFirstButtonClick(view: View) {
        // The action runs before dismiss, while the fragment is still attached.
        firstButtonAction()
        dismiss()
    }

    private fun onSecondButtonClick(view: View) {
        secondButtonAction()
        dismiss()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // With a null binding all setup is skipped, but dialog?.show() below still runs.
        binding?.let {
            titleResId?.let { titleResId ->
                ViewUtils.show(it.tvTitle)
                it.tvTitle.text = it.root.context.getString(titleResId)
            }

            descriptionResId?.let { descResId ->
                ViewUtils.show(it.tvDescription)
                it.tvDescription.text = it.root.context.getString(descResId)
            }

            firstButtonTitleResId?.let { firstButtonTitleResId ->
                it.btnFirstTitle.text = it.root.context.getString(firstButtonTitleResId)
            }

            secondButtonResId?.let { secondButtonTitleResId ->
                it.btnSecond.text = it.root.context.getString(secondButtonTitleResId)
            }

            context?.let { ctx ->
                val appViewModel = AppViewModelProvider(ctx)

                val event = appViewModel.eventLiveData
                // Observing with viewLifecycleOwner stops the updates once the dialog's view is
                // destroyed.
                event.observe(viewLifecycleOwner, { content -> updateButtonsState(it, content) })
            }

            ViewUtils.setOnClick(it.btnFirst, ::onFirstButtonClick)
            ViewUtils.setOnClick(it.btnSecond, ::onSecondButtonClick)


            setupBanner(it)

            loadNativeAd(it)
        }
        dialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that onCreateDialog builds the dialog with CustomTheme.
        setStyle(STYLE_NORMAL, R.style.CustomTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        // A touch outside the window is set to cancel the dialog.
        dialog.setCanceledOnTouchOutside(true)

        dialog.window?.setGravity(Gravity.CENTER)

        dialog.run {
            // The title feature must be requested before content is added, which is why it happens
            // here while the dialog is created.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The transparent window background lets the layout draw its own shape; the width
            // fills the screen and the height wraps the content.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The flag is set before the ad is destroyed, so a native callback that arrives later
        // destroys its own ad instead of storing it.
        isDismissed = true
        nativeAd?.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
