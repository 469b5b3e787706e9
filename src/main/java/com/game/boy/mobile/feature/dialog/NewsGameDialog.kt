/*
 * Shows the outcome of a game scan in a centered dialog: how many games were found, how many files
 * failed and how many were duplicates, along with a banner ad and a native ad. The caller sets the
 * three counts and the two callbacks before the dialog is shown. setupViews then fills in the
 * text, wires up the two buttons and starts both ads. The native ad arrives asynchronously, so its
 * load callback and onDismiss share nativeAd and isDismissed to make sure each loaded ad is freed.
 */
package com.game.boy.mobile.feature.dialog

import ads.AdsManager
import ads.PurchaseManager
import ads.banner.AdsConfigManager
import ads.banner.BannerAdsRefresher
import analytics.Analytics
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsEvents
import analytics.events.AnalyticsParams
import androidx.fragment.app.viewModels
import app.billing.support.PurchaseHelper
import app.viewmodel2.BaseViewModel
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import banner.setupBanner
import com.game.boy.App
import com.game.boy.R
import com.game.boy.databinding.DialogNewGamesBinding
import com.game.boy.utils.ads.AdsConfigId
import com.google.android.gms.ads.nativead.NativeAd
import com.fenrelia.gopro.base_lib.base.BaseDialogFragment
import org.koin.android.ext.android.inject
import utils.AdPlacement
import utils.hide
import utils.setOnClick
import util.show

class NewsGameDialog: BaseDialogFragment<DialogNewGamesBinding>(DialogNewGamesBinding::class.java) {




    /**
     * The ad currently bound to the view, kept so it can be destroyed when it is replaced or when
     * the dialog is dismissed.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Set only in onDismiss. An ad that finishes loading after this point is destroyed instead of
     * being shown.
     */
    private var isDismissed: Boolean = false

    private val viewModel: BaseViewModel by viewModels()

    private val bannerAdRepo by inject<PurchaseManager>()
    private val nativeAdLoader by inject<AdsManager>()

    private val adBannerManager by inject<BannerAdsRefresher>()

    /**
     * The refresher is tied to viewLifecycleOwner and calls requestAds at the configured interval.
     * While the scan-banner flag is off, each refresh does nothing.
     */
    private fun showBanner(binding: DialogNewGamesBinding) {
        adBannerManager.attachOwner(
            owner = viewLifecycleOwner,
            name = binding.javaClass.simpleName,
            intervalMillis = AdsConfigManager.getTimeRefreshBanner2(),
            requestAds = {
                if (AdsConfigManager.isEnableBannerAdsScan()) {
                    binding.layoutBanner.setupBanner(
                        viewLifecycleOwner,
                        nativeAdLoader,
                        bannerAdRepo,
                        AdPlacement.SCAN_GAME_SCREEN,
                    )
                }
            }
        )
    }

    /**
     * Runs only when the config flag is on and the user is not entitled. The container is shown in
     * its loading state first, then hidden on error or if no ad has arrived within the timeout.
     */
    private fun loadNativeAd(binding: DialogNewGamesBinding){

        if (AdsConfigManager.isNativeAtNewGames()){
            if (!PurchaseHelper.isEntitled(bannerAdRepo)){

                // Check if ad loaded within 10 seconds
                var isAdLoaded = false

                binding.layoutNative.root.show()

                // With no current activity, no load is requested, but the timeout below still
                // hides the empty container.
                val activity = App.getCurrentActivity()
                if (activity != null) {
                    nativeAdLoader.loadNative(
                        activity = activity,
                        tag = "gba.game.emulator.metaverse",
                        adId = AdsConfigId.getRemoteNativeAdsId(),
                        adsShowListener = object : AdsManager.Listener {
                            override fun onAdOpened() {
                                super.onAdClosed()
                                Analytics.logEvent(AdsEventTracker.getAdOpenedEvent())
                            }
                            override fun onAdClosed() {
                                super.onAdOpened()
                                Analytics.logEvent(AdsEventTracker.getAdClosedEvent())
                            }
                        },
                        nativeAdLoadListener = object : AdsManager.NativeAdLoadListener {
                            // Every ad delivered here ends up either destroyed or held in
                            // nativeAd, so none is left unreleased.
                            override fun onNativeAdLoaded(loadedAd: NativeAd) {
                                if (isDismissed) {
                                    loadedAd.destroy()
                                    return
                                }
                                isAdLoaded = true
                                // Frees the previous ad before replacing it, in case the callback
                                // fires more than once.
                                nativeAd?.destroy()
                                nativeAd = loadedAd
                                binding.layoutNative.loading.hide()
                                binding.layoutNative.tvAd.show()
                                binding.layoutNative.tvAd.setNativeAd(loadedAd)
                            }

                            override fun onError(adLoadException: Exception) {
                                isAdLoaded = false
                                binding.layoutNative.root.hide()
                            }
                        }
                    )
                }
                // isAdLoaded is a local captured by both the callbacks and this timer, so the
                // check sees whatever the callbacks set within 10000 ms.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isAdLoaded) {
                        binding.layoutNative.root.hide()
                    }
                }, 10000)
            }
        }
    }

    /**
     * onContinue runs only from the problem link. onDismissAction runs from onDismiss on every
     * dismissal unless it has been cleared first.
     */
    var onContinue:() -> Unit = {}
    var onDismissAction:() -> Unit = {}
    private var gamesCount: Int = 0
    private var failedCount: Int = 0
    private var duplicatedCount: Int = 0

    /**
     * The counts are read only in setupViews, so each setter has to be called before the views are
     * set up.
     */
    fun setDuplicatedCount(count:Int){
        duplicatedCount = count
    }

    fun setFailedCount(count:Int){
        failedCount = count
    }

    fun setGamesCount(count:Int){
        gamesCount = count
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding?.apply {

            // getQuantityString picks the plural form for the count, for example the "one" form
            // when gamesCount is 1. String.format then inserts the number, and fromHtml with flag
            // 0 renders any markup in the string.
            tvGames.text = Html.fromHtml(String.format(root.context.resources.getQuantityString(R.plurals.txt_num_games_scanned_description,gamesCount), gamesCount),0)
            tvFilesFailed.text = Html.fromHtml(String.format(root.context.resources.getQuantityString(R.plurals.txt_num_games_scan_failed_description,failedCount), failedCount),0)
            tvFilesDuplicated.text = Html.fromHtml(String.format(root.context.resources.getQuantityString(R.plurals.txt_num_games_scan_duplicated_description,duplicatedCount), duplicatedCount),0)

            btnDone.setOnClick {
                Analytics.logEvent(AdsEventTracker.getEventName(), hashMapOf(
                    AnalyticsParams.ACTION to AnalyticsEvents.GOT_IT)
                )
                dismiss()
            }
            tvSomeProblem.setOnClick {
                Analytics.logEvent(AdsEventTracker.getEventName(), hashMapOf(
                    AnalyticsParams.ACTION to AnalyticsEvents.PROBLEM)
                )
                // Cleared before dismiss() so that onDismiss runs a no-op. With this order, the
                // problem path triggers only onContinue.
                onDismissAction = {}
                onContinue()
                dismiss()
            }

            showBanner(this)
            loadNativeAd(this)
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.game.boy.R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setGravity(Gravity.CENTER)
        // Removes the title bar. requestWindowFeature has to be called before the dialog's content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the layout's own shape show through. The window
        // spans the full width and wraps its height.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    /**
     * Marks the dialog dismissed so a pending load discards its ad, frees the ad already shown,
     * then runs the caller's dismiss action.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isDismissed = true
        nativeAd?.destroy()
        onDismissAction()
    }

}
