/*
 * Shows a full-screen lock screen that closes itself once the purchase manager reports a
 * qualifying purchase. attachBaseContext fixes the font scale at 1.0 and wraps the context in the
 * resolved app language before any view exists. onCreate then inflates the binding, wires the two
 * buttons, starts observing both purchase streams and hides the system bars. The first button
 * hands a back-to-home result to the caller and the second opens the remove-ads flow, while back
 * presses are ignored.
 */
package com.game.boy.mobile.feature.lock_premium_case_1

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.billing.support.DsLauncher
import app.billing.support.buildHeadlineText
import app.common.inflateBinding
import ads.PurchaseManager
import analytics.events.ScreenType
import com.game.boy.databinding.ActivityLockFreeToPlayBinding
import language.LanguageHelper
import config.ConfigRepository
import org.koin.android.ext.android.inject
import utils.AdPlacement
import utils.setOnSafeClickListener
import utils.wrapContextWithLocale
import java.util.Locale

class LockFreeToPlayActivity : FragmentActivity() {
    private val viewModel: PurchaseManager by inject()
    private val service: ConfigRepository by inject()
    lateinit var binding: ActivityLockFreeToPlayBinding

    /**
     * Runs before onCreate, which is why the override is applied here, before resources are first
     * read. For example, a device font scale of 1.3 becomes 1.0, while a scale already at 1.0
     * skips the override.
     */
    override fun attachBaseContext(base: Context?) {
        val newConfig = Configuration(base?.resources?.configuration)
        val maxScale = 1.0f
        if (newConfig.fontScale != maxScale) {
            newConfig.fontScale = maxScale
            applyOverrideConfiguration(newConfig)
        }
        // If base is null, newBase is null and the ContextWrapper below wraps null.
        val lang = LanguageHelper.resolveLanguage(Locale.getDefault().language)
        val newBase =
            base?.let { context -> wrapContextWithLocale(context, lang) }
        super.attachBaseContext(ContextWrapper(newBase))
    }

    /**
     * The fade is applied after every finish call, including those from the purchase observers and
     * the button.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        val inflateBinding =
            inflateBinding(layoutInflater, ActivityLockFreeToPlayBinding::class.java)
        // When inflation returns null, no buttons or observers are set up, and only the system UI
        // flags below are applied.
        if (inflateBinding != null) {
            binding = inflateBinding
            setContentView(inflateBinding.root)
            setupViews()
            // Any non-empty purchase list closes the screen, whatever its entries contain.
            viewModel.purchasesLiveData.observe(
                this
            ) {
                if (it.isNotEmpty()) {
                    finish()
                }
            }
            viewModel.subPurchasesLiveData.observe(this) {
                // Close when the first purchase was made on or before the fixed cutoff time
                if (it.isNotEmpty() && it[0].purchaseTime <= 1_676_307_540_000) {
                    finish()
                }
            }
        }
        val window = window
        // Immersive sticky mode hides the status and navigation bars. The layout flags let the
        // content draw behind them, so it does not shift when a swipe brings the bars back.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
        return
    }

    private fun setupViews() {
        // Built from this activity, so the headline uses the locale-wrapped resources.
        binding.tvDescription.text = buildHeadlineText(context = this)
        binding.btnFirst.setOnSafeClickListener {
            // The result is set before finish so that it reaches a caller that started this screen
            // for a result.
            val resultIntent = Intent().apply {
                putExtra("RESULT_BACK_TO_HOME", true)
            }
            setResult(RESULT_OK, resultIntent)
            finish()
        }
        binding.btnSecond.setOnSafeClickListener {
            // No onDsClose callback is passed from here.
            DsLauncher.launchRemoveAdsFlow(
                context = this,
                isFirstOpen = false,
                isPurchased = true,
                dsCondition = ScreenType.LOCK_TIME_LIMIT_DAILY,
                adPlacement = AdPlacement.PLAY_GAME_SCREEN
            )
        }
    }
}
