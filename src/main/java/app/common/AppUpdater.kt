/*
 * Starts Google Play in-app update flows for an activity. Each entry point asks the
 * AppUpdateManager for fresh update info and acts only inside the success listener, so nothing
 * happens if that query fails or no update is available. setFlexibleUpdate and setImmediateUpdate
 * each force one update type, while updateByPriority picks the type from the update priority and
 * client staleness via isImmediateUpdate and isFlexibleUpdate. The startListenDownload callback
 * runs only after a flexible flow was launched without a SendIntentException.
 */
package app.common

import android.app.Activity
import android.content.IntentSender
import android.util.Log
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

object AppUpdater {

    // Priorities that ask for a flexible update regardless of staleness
    @JvmField
    val stalenessDaysRange = 1..4

    fun setFlexibleUpdate(appUpdateManager: AppUpdateManager, activity: Activity, startListenDownload: () -> Unit) {
        Log.i("VulcanEvent", "setFlexibleUpdate")
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            Log.i("VulcanEvent", "appUpdateInfo state = ${appUpdateInfo.updateAvailability()}")
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            activity,
                            AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                            302
                        )
                        // Runs right after the flow is requested, not after the user accepts it;
                        // if startUpdateFlowForResult throws, control jumps to the catch and this
                        // callback is skipped.
                        startListenDownload()
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Same checks as setFlexibleUpdate but for the immediate type, with no download callback.
     */
    fun setImmediateUpdate(appUpdateManager: AppUpdateManager, activity: Activity) {
        Log.i("VulcanEvent", "setImmediateUpdate")
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            Log.i("VulcanEvent", "appUpdateInfo state = ${appUpdateInfo.updateAvailability()}")
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            activity,
                            AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                            302
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun updateByPriority(appUpdateManager: AppUpdateManager, activity: Activity, startListenDownload: () -> Unit) {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                val priority = appUpdateInfo.updatePriority()
                // A missing staleness becomes -1, which fails both staleness tests, so priority 0
                // with no staleness starts no flow.
                val clientVersionStalenessDays = appUpdateInfo.clientVersionStalenessDays() ?: -1
                try {
                    // Example: priority 0 with 4 stale days, or priority 2 with any staleness,
                    // takes this branch and launches a flexible flow followed by
                    // startListenDownload.
                    if (isImmediateUpdate(priority, clientVersionStalenessDays)) {
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                            appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                activity,
                                AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                                302
                            )
                            startListenDownload()
                        }
                    } else if (isFlexibleUpdate(priority, clientVersionStalenessDays)) {
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                activity,
                                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                                302
                            )
                        }
                    }
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * && binds tighter than ||, so this reads (priority 0 and 3..6 stale days) or priority in
     * 1..4; staleness is ignored for nonzero priorities.
     */
    fun isImmediateUpdate(updatePriority: Int, clientVersionStalenessDays: Int) =
        updatePriority == 0 && clientVersionStalenessDays in 3..6 || updatePriority in stalenessDaysRange

    /**
     * Priority 5 alone is enough; staleness counts only at priority 0, where it must exceed 6
     * days.
     */
    fun isFlexibleUpdate(updatePriority: Int, clientVersionStalenessDays: Int) =
        updatePriority == 0 && clientVersionStalenessDays > 6 || updatePriority == 5

}
