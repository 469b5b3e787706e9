/*
 * Chooses and starts one of several Ds activities for a ScreenType, passing the enum name in
 * lowercase as the condition string. launchForCondition and launchRemoveAdsFlow branch on
 * FlagStore.getEnabled(). When it is on, both use DsAtLaunchRemoveAdsActivity; otherwise they pick
 * a versioned activity. launchRemoveAdsFlow keeps a counter in DefaultSettingsRepository so the
 * remove-ads screen shows only on alternate calls. launchOb2 and launchSaveSync forward directly
 * to one activity each with fixed flags.
 */
package app.billing.support

import ads.PurchaseManager
import analytics.events.FlagStore
import analytics.events.RemoteConfigKeys
import analytics.events.ScreenType
import com.game.boy.mobile.ds.DsAtLaunchRemoveAdsActivity
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.mobile.ds.ds_unlock_save_sync.DsSaveSyncActivity
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.ob.ob2.ds.DirectStoreOb2Activity
import com.game.boy.mobile.feature.ob.ob3.ds.DsObV3Activity
import com.game.boy.mobile.feature.ob.ob4.ds.DsObV4Activity
import android.content.Context
import android.content.Intent
import preferences.DefaultSettingsRepository
import utils.AdPlacement
import java.util.HashMap

object DsLauncher {

    /**
     * Default no-op callbacks, passed as function references, so callers may omit
     * purchasedCallBack, onDsClose or the save-sync callback.
     */
    private fun noOpDsClose() = Unit
    private fun noOpPurchased() = Unit
    private fun noOpCallback() = Unit

    fun launchForCondition(
        context: Context?,
        dsCondition: ScreenType,
        extraInfo: HashMap<String, Any> = hashMapOf(),
        adPlacement: AdPlacement? = null,
        billingClientManager: PurchaseManager,
    ) {
        // MainActivity is started on every call, before the entitlement check, so an entitled user
        // still gets it; with a null context nothing starts here, but the null context is still
        // handed to the Ds launch below.
        context?.startActivity(Intent(context, MainActivity::class.java))
        if (billingClientManager.isEntitled()) return
        if (FlagStore.getEnabled()) {
            DsAtLaunchRemoveAdsActivity.launch(
                context,
                dsCondition.name.lowercase(),
                isAutoShow = false,
                isLoadMore = true
            )
        } else {
            // Only a version of 4 or 43 picks DsObV4Activity; any other value, such as 3 or 5,
            // falls through to DsObV3Activity.
            if (when (RemoteConfigKeys.dsObVersion.second) {
                    4, 43 -> true
                    else -> false
                }
            ) {
                DsObV4Activity.launch(
                    context = context,
                    isFreshInstalled = false,
                    isAutoShow = true,
                    dsCondition = dsCondition.name.lowercase(),
                    extraInfo = extraInfo,
                    false,
                    openFrom = adPlacement
                )
            } else {
                DsObV3Activity.launch(
                    context = context,
                    isAutoClose = false,
                    isAutoShow = true,
                    dsCondition = dsCondition.name.lowercase(),
                    extraInfo = extraInfo,
                    false,
                    fromScreen = adPlacement
                )
            }
        }
    }

    /**
     * Always starts the Ob2 screen with isFirstOpen and isExitScreen set to true; no entitlement
     * or flag check happens here.
     */
    fun launchOb2(
        context: Context?,
        dsCondition: ScreenType,
        extraInfo: HashMap<String, Any> = hashMapOf(),
        adPlacement: AdPlacement? = null
    ) {
        DirectStoreOb2Activity.start(
            context = context,
            isFirstOpen = true,
            isExitScreen = true,
            from = dsCondition.name.lowercase(),
            extraInfo = extraInfo,
            false,
            adPlacement = adPlacement
        )
    }

    fun launchRemoveAdsFlow(
        context: Context?,
        isFirstOpen: Boolean,
        isPurchased: Boolean,
        dsCondition: ScreenType,
        adPlacement: AdPlacement? = null,
        purchasedCallBack: () -> Unit = ::noOpPurchased,
        onDsClose: () -> Unit = ::noOpDsClose
    ) {
        val defaultSettingsRepository = context?.let { DefaultSettingsRepository(it) }
        // A null context leaves the repository null, so the DsAtLaunchV4Activity branch runs even
        // when the flag is enabled.
        if (FlagStore.getEnabled() && defaultSettingsRepository != null) {
            // The counter defaults to 2 and is incremented on every call in this branch before the
            // check: the first call reads 2 (even, shown) and stores 3, the second reads 3 (odd,
            // skipped) and stores 4, so the screen shows on alternate calls.
            val launchedMaxTimes =
                defaultSettingsRepository.getInt("PREF_DS_REMOVE_ADS_COUNT", 2)
            defaultSettingsRepository.putInt("PREF_DS_REMOVE_ADS_COUNT", launchedMaxTimes + 1)
            // Not being first open while already purchased overrides the counter and always shows
            // the screen; when skipped, onDsClose is invoked directly so the caller's close path
            // still runs.
            if (launchedMaxTimes % 2 == 0 || (!isFirstOpen && isPurchased)) {
                DsAtLaunchRemoveAdsActivity.launch(
                    context,
                    dsCondition.name.lowercase(),
                    false,
                    true,
                    purchasedCallBack,
                    onDsClose
                )
            } else onDsClose.invoke()
        } else
            DsAtLaunchV4Activity.launch(
                context = context,
                isAutoShow = isFirstOpen,
                isDirectToGP = isPurchased,
                dsCondition = dsCondition.name.lowercase(),
                placement = adPlacement,
                purchasedCallBack = purchasedCallBack,
                onDsClose = onDsClose
            )
    }

    /**
     * Starts the save-sync screen with isFromNotify and isAutoShow both false, forwarding
     * purchasedCallBack, which defaults to a no-op.
     */
    fun launchSaveSync(
        context: Context?,
        dsCondition: ScreenType,
        extraInfo: HashMap<String, Any> = hashMapOf(),
        adPlacement: AdPlacement? = null,
        purchasedCallBack: () -> Unit = ::noOpCallback
    ) {
        DsSaveSyncActivity.launch(
            context = context,
            isFromNotify = false,
            isAutoShow = false,
            dsCondition = dsCondition.name.lowercase(),
            extraInfo = extraInfo,
            false,
            fromScreen = adPlacement,
            purchasedCallBack = purchasedCallBack
        )
    }
}
