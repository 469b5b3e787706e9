package common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.common.dismissDialog
import app.common.showConfirmDialog
import co.solvaza.library.worker.ServiceWorker
import com.game.boy.App
import java.util.Locale

/**
 * Marks that the app is left for an outside page, so coming back is not treated as a new launch.
 */
fun markExternalNavigation() = App.setExternalLaunch(true)

fun Context.onExternalLinkOpened() = markExternalNavigation()

fun openDefaultScreen() = markExternalNavigation()

fun hideCurrentDialog(activity: Activity) = dismissDialog(activity)

fun Fragment.showNoticeDialog() {
    activity?.let { showConfirmDialog(it, null) }
}

fun Context.openSettings() {
    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Queues the background reload of store data (remote config and billing).
 */
fun Context.scheduleReloadWork() {
    WorkManager.getInstance(applicationContext).enqueue(OneTimeWorkRequestBuilder<ServiceWorker>().build())
}

fun Context.wrapWithLocale(language: String): Context {
    val config = android.content.res.Configuration(resources.configuration).apply { setLocale(Locale(language)) }
    return createConfigurationContext(config)
}
