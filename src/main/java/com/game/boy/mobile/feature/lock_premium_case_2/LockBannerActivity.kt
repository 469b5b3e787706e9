/*
 * Shows a timed lock banner that counts down ten seconds and then closes. CountDownTimer2 drives
 * both the numeric countdown text and, through onTimerStart, a progress bar animation. Observers
 * of the purchase streams can close the screen earlier. Both the first button and the back icon
 * open the remove-ads flow and finish when it closes, while the system back press is ignored.
 */
package com.game.boy.mobile.feature.lock_premium_case_2

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.billing.support.AdTimer
import app.billing.support.DsLauncher
import app.common.inflateBinding
import com.game.boy.databinding.ActivityLockBannerBinding
import ads.PurchaseManager
import analytics.events.ScreenType
import language.LanguageHelper
import animation.NumberAnimator
import config.ConfigRepository
import org.koin.android.ext.android.inject
import utils.AdPlacement
import utils.setOnSafeClickListener
import utils.wrapContextWithLocale
import java.util.Locale

class LockBannerActivity : FragmentActivity() {
    private val viewModel: PurchaseManager by inject()
    private val service: ConfigRepository by inject()
    /**
     * Kept so that startProgressAnimation can cancel a running animation. It is null until the
     * timer first starts.
     */
    private var countDownAnimator: NumberAnimator? = null
    lateinit var binding: ActivityLockBannerBinding

    /**
     * Created lazily on the first startTimer call in onCreate. It holds this activity so the
     * callbacks can reach its views and finish it.
     */
    private val countDownHelper: CountDownTimer2 by lazy {
        CountDownTimer2(activity = this)
    }

    /**
     * Performs the same font scale pinning and locale wrapping as the lock-free-to-play screen,
     * before onCreate runs.
     */
    override fun attachBaseContext(base: Context?) {
        val newConfig = Configuration(base?.resources?.configuration)
        val maxScale = 1.0f
        if (newConfig.fontScale != maxScale) {
            newConfig.fontScale = maxScale
            applyOverrideConfiguration(newConfig)
        }
        val lang = LanguageHelper.resolveLanguage(Locale.getDefault().language)
        val newBase =
            base?.let { context -> wrapContextWithLocale(context, lang) }
        super.attachBaseContext(ContextWrapper(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflateBinding =
            inflateBinding(layoutInflater, ActivityLockBannerBinding::class.java)
        // The buttons and purchase observers are set up only when inflation succeeds.
        if (inflateBinding != null) {
            binding = inflateBinding
            setContentView(inflateBinding.root)
            setupButtons()
            viewModel.purchasesLiveData.observe(this) {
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
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        // Starts the ten-second countdown. Its start callback launches the progress animation, and
        // each one-second tick updates the remaining-seconds text.
        countDownHelper.startTimer()
    }

    private fun setupButtons() {
        binding.btnFirst.setOnSafeClickListener {
            DsLauncher.launchRemoveAdsFlow(
                context = this,
                isFirstOpen = false,
                isPurchased = true,
                dsCondition = ScreenType.LOCK_BANNER_BREAK,
                adPlacement = AdPlacement.PLAY_GAME_SCREEN,
                onDsClose = {
                    finish()
                }
            )
        }
        // The back icon behaves exactly like the first button, so it also ends in finish after the
        // flow closes.
        binding.ivBack.setOnSafeClickListener {

            DsLauncher.launchRemoveAdsFlow(
                context = this,
                isFirstOpen = false,
                isPurchased = true,
                dsCondition = ScreenType.LOCK_BANNER_BREAK,
                adPlacement = AdPlacement.PLAY_GAME_SCREEN,
                onDsClose = {
                    finish()
                }
            )
        }
    }

    // Drains the secondary progress from 1000 to 0 over ten seconds
    private fun startProgressAnimation() {
        // Cancelling first keeps two animators from writing pbCountDown at the same time if the
        // timer starts again.
        countDownAnimator?.cancel()
        // Values run from 1000 down to 0 across 10000 ms, and each update is copied into the bar's
        // secondary progress.
        countDownAnimator = NumberAnimator.ofInt(1000, 0).apply {
            setDuration(10000)
            addUpdateListener { animation ->
                val progress = (animation as NumberAnimator).animatedValue as Int
                binding.pbCountDown.secondaryProgress = progress
            }
            start()
        }
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
        return
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so they no longer write to this activity's views after it is destroyed.
        countDownHelper.cancelTimer()
    }

    override fun onPause() {
        super.onPause()
        countDownHelper.startTimer()
    }

    /**
     * Uses a total of 10000 ms and a tick interval of 1000 ms, which matches the animation length
     * in startProgressAnimation.
     */
    inner class CountDownTimer2(private val activity: LockBannerActivity) :
        AdTimer(10000L, 1000L, null, true) {
        override fun onTimerStart() {
            activity.startProgressAnimation()
        }

        override fun onTimerFinish() {
            // The finish waits until the activity is resumed, so a countdown that ends while the
            // screen is paused closes it on return.
            activity.lifecycleScope.launchWhenResumed {
                activity.finish()
            }
        }

        override fun onTick2(millisUntilFinished: Long) {
            // Integer division truncates, so 9999 ms shows "9" and 999 ms shows "0".
            val remaining = millisUntilFinished / 1000
            activity.binding.tvCountDown.text = remaining.toString()
        }
    }
}
