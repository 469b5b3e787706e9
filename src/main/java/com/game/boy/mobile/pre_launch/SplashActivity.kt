package com.game.boy.mobile.pre_launch

import ads.PurchaseManager
import ads.PurchaseStore
import analytics.events.RemoteConfigKeys
import android.content.Intent
import android.os.Bundle
import app.billing.support.readOfflineEntitlement
import co.solvaza.library.views.base.BaseSplashActivity
import com.game.boy.R
import com.game.boy.databinding.ActivityLoadingBinding
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.mobile.feature.language.SelectLanguageActivity
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.ob.ob1.OnBoardActivity
import com.game.boy.mobile.feature.ob.ob3.OnBoardingV3Activity
import com.game.boy.mobile.feature.ob.ob4.OnBoardingV4Activity
import org.koin.android.ext.android.inject

/**
 * The launcher: waits for remote config (BaseSplashActivity), then opens the first-run path
 * (language, onboarding by ob_version) or the main screen with the at-launch store over it.
 */
class SplashActivity : BaseSplashActivity<ActivityLoadingBinding>() {
    override val purchaseManager: PurchaseManager by inject()
    override val layoutResId: Int get() = R.layout.activity_loading

    init {
        preferenceManagerLazy = lazy { PurchaseStore(this) }
    }

    private val firstRun by lazy { launchCount == 1L }

    override val nextIntent: Intent
        get() = if (firstRun) Intent(
            this, when (RemoteConfigKeys.obVersion.second) {
                3 -> OnBoardingV3Activity::class.java
                4 -> OnBoardingV4Activity::class.java
                else -> OnBoardActivity::class.java
            }
        ) else Intent(this, MainActivity::class.java)

    override fun setupView(savedInstanceState: Bundle?) {
        firstRun
    }

    override fun startActivity(intent: Intent) {
        val next = intent.component?.className
        if (firstRun && next != MainActivity::class.java.name && RemoteConfigKeys.showLanguageScreen.second == true) {
            // The language screen opens over the first screen and reveals it when done.
            startActivities(arrayOf(intent, Intent(this, SelectLanguageActivity::class.java)))
            return
        }
        super.startActivity(intent)
        // A valid offline lease (24 h after a purchase, same boot) counts as paid, as billing may not answer offline.
        if (next == MainActivity::class.java.name && !purchaseManager.isPremium() && !readOfflineEntitlement(this)) DsAtLaunchV4Activity.launch(
            this, isAutoShow = false, isDirectToGP = false, dsCondition = "at_launch",
            placement = null, purchasedCallBack = {}, onDsClose = {}
        )
    }
}
