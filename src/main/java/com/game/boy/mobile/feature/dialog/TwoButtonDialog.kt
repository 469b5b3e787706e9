/*
 * A dialog with an optional title, an optional description and two buttons, each of which runs a
 * caller-supplied callback and then dismisses the dialog. newInstance packs optional string
 * resource ids and the banner and native flags into the arguments, onCreate reads them back into
 * fields, and setupViews applies them to the bound layout. setupViews also disables the buttons
 * while loading is reported and sets up the banner and native ads. The loaded native ad is kept in
 * a field so it can be destroyed when replaced and on dismiss. The two callbacks are not part of
 * the arguments, so they are assigned on the instance after newInstance.
 */
package com.game.boy.mobile.feature.dialog

import ads.AdsManager
import ads.PurchaseManager
import ads.banner.AdsConfigManager
import ads.banner.BannerAdsRefresher
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import analytics.Analytics
import analytics.events.AdsEventTracker
import androidx.annotation.StringRes
import app.billing.support.entitled
import utils.AdPlacement
import app.utils.gone
import utils.setOnClick
import app.utils.visible
import app.viewmodel2.BaseViewModel
import banner.setupBanner
import androidx.fragment.app.viewModels
import com.game.boy.App
import com.game.boy.R
import com.game.boy.databinding.DialogNoFoundBinding
import com.game.boy.utils.ads.AdsConfigId
import com.google.android.gms.ads.nativead.NativeAd
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import com.fenrelia.gopro.base_lib.utils.Event
import org.koin.android.ext.android.inject
import state.LoadingStateTracker

class TwoButtonDialog :
    BaseDialogFragment<DialogNoFoundBinding>(DialogNoFoundBinding::class.java) {
    private val adManager: BannerAdsRefresher by inject()
    val viewModel: BaseViewModel by viewModels()
    /**
     * When null, the title view is left as the layout defines it; otherwise setupViews makes it
     * visible and sets its text. onCreate overwrites it only when the argument is present.
     */
    var titleRes: Int? = null
    var descriptionRes: Int? = null
    private var firstButtonRes: Int? = null
    private var secondButtonRes: Int? = null
    /**
     * Runs before dismiss() in the first button's click handler; the default does nothing.
     */
    var onFirstClick: () -> Unit = { /* no-op */ }
    var onSecondClick: () -> Unit = { /* no-op */ }
    var showBanner: Boolean = false
    var showNative: Boolean = false
    private val nativeAdLoader: AdsManager by inject()
    private val settingsRepo: PurchaseManager by inject()



    /**
     * Releases the native ad held in nativeAd; nothing happens when none was loaded.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        nativeAd?.destroy()
    }

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_DESC = "arg_desc"
        private const val ARG_FIRST = "arg_first"
        private const val ARG_SECOND = "arg_second"
        private const val ARG_SHOW_BANNER = "arg_show_banner"
        private const val ARG_SHOW_NATIVE = "arg_show_native"


        fun newInstance(
            @StringRes title: Int? = null,
            @StringRes desc: Int? = null,
            @StringRes first: Int? = null,
            @StringRes second: Int? = null,
            showBanner: Boolean = false,
            showNative: Boolean = false
        ): TwoButtonDialog {
            val f = TwoButtonDialog()
            // Only non-null ids are stored, so onCreate's containsKey checks can tell an absent id
            // from a set one; both flags are always stored.
            f.arguments = Bundle().apply {
                title?.let { putInt(ARG_TITLE, it) }
                desc?.let { putInt(ARG_DESC, it) }
                first?.let { putInt(ARG_FIRST, it) }
                second?.let { putInt(ARG_SECOND, it) }
                putBoolean(ARG_SHOW_BANNER, showBanner)
                putBoolean(ARG_SHOW_NATIVE,showNative)
            }
            return f
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding?.apply {
            titleRes?.let {
                tvTitle.visible()
                tvTitle.text = getRoot().context.getString(it)
            }
            descriptionRes?.let {
                tvDescription.visible()
                tvDescription.text = getRoot().context.getString(it)
            }
            firstButtonRes?.let {
                btnFirst.text = getRoot().context.getString(it)
            }
            secondButtonRes?.let {
                btnSecond.text = getRoot().context.getString(it)
            }

            // disable both buttons while the tracked state is busy
            context?.let {
                // Tied to viewLifecycleOwner, so it stops with the view. While event.content is
                // true, both buttons are disabled and dimmed to half alpha; false restores them.
                LoadingStateTracker(it).loadingEvents().observe(viewLifecycleOwner) { event: Event<Boolean> ->
                    btnFirst.isEnabled = !event.content
                    btnSecond.isEnabled = !event.content
                    btnFirst.alpha = if (event.content) 0.5f else 1f
                    btnSecond.alpha = if (event.content) 0.5f else 1f
                }
            }

            btnFirst.setOnClick {
                onFirstClick.invoke()
                // The callback runs first, so it executes while the dialog is still showing.
                dismiss()
            }
            btnSecond.setOnClick {
                onSecondClick.invoke()
                dismiss()
            }

            // The banner container is hidden when the flag is off; setupBanner also returns early
            // in that case.
            if(!showBanner){
                layoutBanner.gone()
            }

            if (!showNative){
                layoutNative.root.gone()
            }

            setupBanner(this)
            setupNativeAd(this)

        }

        dialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Because of the containsKey checks, a field assigned directly on the instance is kept
            // when the matching argument is absent.
            if (it.containsKey(ARG_TITLE)) titleRes = it.getInt(ARG_TITLE)
            if (it.containsKey(ARG_DESC)) descriptionRes = it.getInt(ARG_DESC)
            if (it.containsKey(ARG_FIRST)) firstButtonRes = it.getInt(ARG_FIRST)
            if (it.containsKey(ARG_SECOND)) secondButtonRes = it.getInt(ARG_SECOND)
            showBanner = it.getBoolean(ARG_SHOW_BANNER, false)
            showNative = it.getBoolean(ARG_SHOW_NATIVE, false)
        }
        // The style must be set here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.dialog_full_screen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The window is centered, matches the parent's width and wraps its content's height, and
        // has a transparent background so only the layout's own drawing shows.
        return super.onCreateDialog(savedInstanceState).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(true)
            window?.setGravity(Gravity.CENTER)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private var nativeAd: NativeAd? = null

    /**
     * Returns without loading when remote config turns off this placement or the user is premium.
     */
    private fun setupNativeAd(binding: DialogNoFoundBinding) {
        if (!AdsConfigManager.isNativeAtNoGame() || settingsRepo.isPremium()) {
            return
        }

        // Shared by the load listeners and the timeout runnable below; only a successful load sets
        // it to true.
        var nativeLoaded = false

        binding.layoutNative.root.visible()
        // When there is no current activity, no load starts and the timeout later hides the
        // container, because the flag stays false.
        App.currentActivity()?.let { activity ->
            nativeAdLoader.loadNativeAd(
                activity = activity,
                packageName = "gba.game.emulator.metaverse",
                nativeAdId = AdsConfigId.getRemoteNativeAdsId(),
                adsListener = object : AdsManager.AdListener {
                    override fun onAdShown() {
                        super.onAdShown()
                        Analytics.logEvent(AdsEventTracker.adShown())
                    }

                    override fun onAdFailed() {
                        super.onAdFailed()
                        Analytics.logEvent(AdsEventTracker.adFailed())
                    }
                },
                nativeAdLoadListener = object : AdsManager.NativeAdLoadListener {
                    override fun onAdLoaded(loadedNativeAd: NativeAd) {
                        nativeLoaded = true
                        // Destroys any earlier ad before the reference is replaced, so only the
                        // newest one is kept.
                        nativeAd?.destroy()
                        nativeAd = loadedNativeAd

                        binding.layoutNative.loading.gone()
                        binding.layoutNative.tvAd.visible()
                        binding.layoutNative.tvAd.setNativeAd(loadedNativeAd)
                    }

                    override fun onError(error: Exception) {
                        nativeLoaded = false
                        // On failure the whole native container is hidden, loading indicator
                        // included.
                        binding.layoutNative.root.gone()
                    }
                }
            )
        }
        // hide the native container if nothing arrived within 10 seconds
        Handler(Looper.getMainLooper()).postDelayed({
            // The check runs once, 10,000 ms after setup on the main thread. It hides the
            // container unless onAdLoaded has already set the flag.
            if (!nativeLoaded) {
                binding.layoutNative.root.gone()
            }
        }, 10_000)

    }

    private fun setupBanner(binding: DialogNoFoundBinding) {
        if (!showBanner) {
            return
        }
        // The binding class's simple name serves as the key, and the refresh interval comes from
        // remote config. The trailing lambda fills layoutBanner using the SCAN_GAME_SCREEN
        // placement.
        adManager.attachOwner(
            viewLifecycleOwner,
            binding::class.java.simpleName,
            AdsConfigManager.getTimeRefreshBanner2()
        ){
            binding.layoutBanner.setupBanner(
                viewLifecycleOwner,
                nativeAdLoader,
                settingsRepo,
                AdPlacement.SCAN_GAME_SCREEN
            )
        }

    }

    /**
     * Adds nothing beyond the superclass; view setup is done in setupViews.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


    }

}
