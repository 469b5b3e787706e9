/*
 * Blocks play behind a rewarded ad: the screen offers watching an ad, upgrading, or going back
 * home, and tells the caller which happened through boolean extras in an OK result. It closes on
 * its own when the premium flow or the purchases LiveData reports a change that calls for it.
 * Failed ad loads are counted, and once the count reaches the configured limit the reward is
 * granted anyway. Back presses do nothing, so the screen can only be left through these paths.
 */
package com.game.boy.mobile.feature.lock_free_service

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import analytics.events.AdsEventTracker
import analytics.events.ScreenType
import ads.AdsManager
import ads.PurchaseManager
import ads.banner.AdsConfigManager
import ads.banner.InterAdsTrigger
import app.billing.support.DsLauncher
import billing.isPremiumFlow
import app.billing.support.buildSubheadText
import app.billing.support.runIf
import app.common.inflateBinding
import androidx.fragment.app.FragmentActivity
import com.game.boy.databinding.ActivityLockRewardAdsBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.android.ext.android.inject
import timber.log.Timber
import language.LanguageHelper
import ads.logEvent
import config.ConfigRepository
import utils.AdPlacement
import utils.hide
import utils.setOnSingleClickListener
import util.show
import utils.wrapLocale
import java.util.Locale

class LockRewardAdsActivity : FragmentActivity() {
    private val rewardRepository: PurchaseManager by inject()
    private val configRepository: ConfigRepository by inject()
    private val adsManager: AdsManager by inject()
    /**
     * Counts failed reward-ad loads for this activity instance; it is compared with the configured
     * limit before it is increased.
     */
    private var adLoadFailCount = 0

    lateinit var binding: ActivityLockRewardAdsBinding

    // Keeps the font scale fixed and applies the app language
    override fun attachBaseContext(newBase: Context?) {
        val configuration = newBase?.resources?.configuration
        val overrideConfiguration = Configuration(configuration)
        // The override is applied only when the system font scale is not already 1.0.
        if (overrideConfiguration.fontScale != 1.0f) {
            overrideConfiguration.fontScale = 1.0f
            applyOverrideConfiguration(overrideConfiguration)
        }
        // The language comes from the JVM default locale and is passed through LanguageHelper
        // before the context is wrapped.
        val localeCode = Locale.getDefault().language
        val language = LanguageHelper.resolveLanguage(localeCode)
        val wrappedContext = newBase?.let {
            wrapLocale(it, language)
        }
        super.attachBaseContext(ContextWrapper(wrappedContext))
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logEvent(AdsEventTracker.lockRewardScreenEvent())

        // If inflation returns null, no content view, click listeners or premium-flow collection
        // are set up and binding stays uninitialized, but the purchases observer below is still
        // registered.
        val inflated = inflateBinding(layoutInflater, ActivityLockRewardAdsBinding::class.java)
        if (inflated != null) {
            binding = inflated
            setContentView(binding.root)

            setupClickListeners()

            // distinctUntilChanged stops repeated equal values from calling runIf again; errors
            // are printed, and collection runs on the main dispatcher in a scope of its own.
            isPremiumFlow(rewardRepository).distinctUntilChanged().onEach {
                it.runIf { finish() }
            }.catch {
                it.printStackTrace()
            }.launchIn(CoroutineScope(Dispatchers.Main))
        }

        // Any non-empty purchases list closes the screen, whatever was bought.
        rewardRepository.purchasesLiveData.observe(this) { ds ->
            if (ds.isNotEmpty()) finish()
        }
    }

    private fun setupClickListeners() {
        binding.tvDescription.setText(buildSubheadText(this))

        binding.btnWatch.setOnSingleClickListener {
            // Taps are ignored while the no-ads notice is showing, which is the three seconds
            // after a failed load.
            if (binding.cvNoAds.visibility == View.VISIBLE) return@setOnSingleClickListener
            logEvent(AdsEventTracker.rewardAdClickEvent())

            adsManager.showRewardAds(
                activity = this,
                placement = "Reward ads",
                params = emptyMap(),
                onRewardEarned = { item, earned ->
                    Timber.d("onRewardEarned: $item, $earned")
                },
                onAdClosed = {
                    Timber.d("onAdsRewardClosed")
                    // Closing the ad counts as earning the reward
                    setResultAndFinish()
                },
                onAdLoaded = { success ->
                    Timber.d("onAdsLoaded $success")
                    if (!success) {
                        // Example with a limit of 2: the first failure raises the count from 0 to
                        // 1 and the second from 1 to 2; the third finds 2 equal to the limit and
                        // grants the reward. A limit of 0 grants it on the first failure.
                        if(adLoadFailCount == AdsConfigManager.getLockRewardAdsConfig().limitAdsFail){
                            setResultAndFinish()
                        } else {
                            adLoadFailCount++
                            binding.cvNoAds.show()
                            // Hide the no-ads notice again after three seconds
                            Handler(mainLooper).postDelayed({
                                binding.cvNoAds.hide()
                            }, 3000L)

                        }
                    }
                }
            )

        }

        binding.btnUpgrade.setOnSingleClickListener {
            // Opens the remove-ads flow and leaves this screen open; if a purchase follows, the
            // premium-flow and purchases observers close it.
            DsLauncher.launchRemoveAdsFlow(
                this,
                isFirstOpen = false,
                isPurchased = true,
                dsCondition = ScreenType.LOCK_REWARD_AD_BREAK,
                adPlacement = AdPlacement.PLAY_GAME_SCREEN
            )
        }

        binding.tvBackToHome.setOnSingleClickListener {
            // The back-home result is set and the screen finished only in the callback that runs
            // after the interstitial step.
            InterAdsTrigger.showInterAds(adsManager, this, "BACK_TO_HOME", rewardRepository) {
                val resultIntent = Intent().apply {
                    putExtra("RESULT_BACK_TO_HOME", true)
                }
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    // Back navigation is disabled on this screen
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
    }

    /**
     * Called both when the ad closes and when the failure limit is reached, so the caller sees
     * RESULT_ON_REWARD_EARNED in either case.
     */
    fun setResultAndFinish() {
        val resultIntent = Intent().apply {
            putExtra("RESULT_ON_REWARD_EARNED", true)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
