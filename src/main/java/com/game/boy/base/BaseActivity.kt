/*
 * Fixes the locale and font scale of the activity context, runs back navigation behind an optional
 * interstitial ad, and keeps the root view clear of the system bars. attachBaseContext builds the
 * localized context before creation. onCreate then reapplies the saved language in a background
 * coroutine and sets up the bars. applyEdgeToEdge, when a subclass calls it, installs the listener
 * that turns bar insets into root margins. showAdThenBack and its ad-closed callback share
 * backInProgress, so a second back press is ignored until the first one completes.
 */
package com.game.boy.base

import ads.AdsManager
import ads.PurchaseManager
import ads.banner.InterAdsTrigger
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import app.billing.support.FlagReader
import co.solvaza.library.views.base.CommonBaseActivity
import config.ConfigRepository
import androidx.activity.enableEdgeToEdge
import org.koin.android.ext.android.getKoin
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import language.LanguageHelper
import utils.ViewUtils

abstract class BaseActivity<VB : androidx.viewbinding.ViewBinding>(clazz: Class<VB>) :
    CommonBaseActivity<VB>(clazz) {

    /**
     * True from the start of showAdThenBack until the back action runs; while it is set, further
     * calls return early.
     */
    @Volatile
    private var backInProgress = false

    /**
     * Set by applyWindowInsets on the first inset pass.
     */
    @Volatile
    private var insetsApplied = false

    /**
     * Resolves ConfigRepository from Koin on first access only, and the synchronized mode keeps
     * that to a single lookup even when the first read comes from the IO coroutine in onCreate.
     */
    private val preferencesLazy = lazy<ConfigRepository>(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(ConfigRepository::class, null, null)
    }

    val preferences: ConfigRepository by preferencesLazy

    override fun attachBaseContext(newBase: Context?) {
        // With no base context there is nothing to localize, so it is attached unchanged.
        if (newBase == null) {
            super.attachBaseContext(newBase)
            return
        }

        val language = Locale.getDefault().language
        // The device language is passed through LanguageHelper, and its result becomes the locale
        // of the wrapped context.
        val langCode = LanguageHelper.getLanguageCode(newBase, language)
        val locale = Locale(langCode)
        val config = ViewUtils.createLocaleConfiguration(newBase, locale)
        val ctx = ContextWrapper(newBase.createConfigurationContext(config))

        // Đảm bảo cỡ chữ luôn cố định
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f
            // applyOverrideConfiguration has to run before any resource access, so it is placed
            // ahead of super.attachBaseContext.
            applyOverrideConfiguration(config)
        }

        super.attachBaseContext(ctx)
    }


    fun showAdThenBack(
        adsManager: AdsManager,
        billingClientManager: PurchaseManager,
        actualBackAction: (() -> Unit)?
    ) {
        if (backInProgress || isFinishing || isDestroyed) return

        // Clears the flag before going back. Invoking a non-null action yields Unit, so
        // defaultBackPressed runs only when actualBackAction is null.
        val resetBackAndRun = {
            backInProgress = false
            actualBackAction?.invoke() ?: defaultBackPressed()
        }

        // Set before the ad is shown, so back presses that arrive while it is open are dropped.
        backInProgress = true
        try {
            if (FlagReader.isShowInterAdsAfterBack) {
                // The flag stays set until onClosed fires, which blocks back for as long as the ad
                // is on screen.
                InterAdsTrigger.showInterAds(
                    adsManager = adsManager,
                    activity = this,
                    eventType = "BACK_TO_HOME",
                    billingClientManager = billingClientManager,
                    onClosed = { resetBackAndRun.invoke() }
                )
            } else {
                resetBackAndRun.invoke()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure while starting the ad still clears the flag and performs the back, so back
            // is not left blocked.
            backInProgress = false
            resetBackAndRun.invoke()
        }
    }

    open fun defaultBackPressed() {
        // Calls the parent class's onBackPressed directly, which skips any override of
        // onBackPressed in subclasses.
        super.onBackPressed()
    }

    override fun finish() {
        // Hides the soft keyboard through the root view first, so it does not stay open after the
        // activity closes.
        ViewUtils.hideKeyboard(binding.root)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setNavigationBarColor(Color.BLACK)
        super.onCreate(savedInstanceState)
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Reads the saved language, falling back to the device language, and applies it to
                // LanguageHelper and this activity. Any error is swallowed so startup continues.
                val changeLangWhenStart = preferences.getString(
                    "PREF_CURRENT_LANG",
                    Locale.getDefault().language
                )
                LanguageHelper.setCurrentLanguage(changeLangWhenStart)
                ViewUtils.setLocale(this@BaseActivity, changeLangWhenStart)
            } catch (_: Throwable) {
            }
        }
        configureSystemBars()
    }

    fun applyEdgeToEdge() {
        // From API 30 the window call is used directly. Older versions also set
        // FLAG_LAYOUT_NO_LIMITS so content can draw behind the bars.
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false)
        } else {
            window.setFlags(
                android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }

        // Insets are handled on the root view only, through applyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
            { v, insets -> applyWindowInsets(this, v, insets) }
        )
    }

    open fun configureSystemBars() {
        // Below API 35 the bars keep their default behavior. From 35 content draws edge to edge,
        // and passing false for both light appearances gives light bar icons for dark backgrounds.
        if (Build.VERSION.SDK_INT >= 35) {
            enableEdgeToEdge()
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowInsetsControllerCompat(
                window,
                window.decorView
            ).setAppearanceLightStatusBars(false)
            WindowInsetsControllerCompat(
                window,
                window.decorView
            ).setAppearanceLightNavigationBars(false)
        }
    }

    companion object {
        private fun applyWindowInsets(
            activity: BaseActivity<*>,
            v: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            if (!activity.insetsApplied) {
                activity.insetsApplied = true
            }

            val sys = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // If the root has no margin layout params, the insets are consumed without moving the
            // view.
            val mlp = v.layoutParams as? ViewGroup.MarginLayoutParams ?: return WindowInsetsCompat.CONSUMED
            // Each system-bar inset becomes a margin. For example, a 63 px status bar and a 126 px
            // navigation bar give topMargin 63 and bottomMargin 126, so the root sits between the
            // bars.
            mlp.leftMargin = sys.left
            mlp.bottomMargin = sys.bottom
            mlp.rightMargin = sys.right
            mlp.topMargin = sys.top
            v.layoutParams = mlp

            // Returning CONSUMED stops the insets from reaching child views, because the root's
            // margins already account for them.
            return WindowInsetsCompat.CONSUMED
        }
    }
}
