package app.common

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.Html
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.base.BaseApplication
import app.billing.support.requestReviewThen
import com.game.boy.App
import kotlinx.coroutines.launch

/**
 * Starts the in-app update check of the application for this activity.
 */
fun checkAppUpdate(app: BaseApplication, activity: Activity) = app.startUpdateCheck(activity)

/**
 * Marks that the app is left for an outside page, so coming back is not treated as a new launch.
 */
fun markLeavingApp(activity: Activity) = App.setExternalLaunch(true)

fun openLink(activity: Activity, url: String, title: String) {
    markLeavingApp(activity)
    activity.openUrlWithChooser(url, title)
}

/**
 * A string meta-data entry of the application's manifest, or null.
 */
fun readMetaData(context: Context, key: String): String? =
    try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(key)
    } catch (e: Exception) {
        null
    }

/**
 * Runs block as a coroutine of this owner, without blocking the caller; it ends with the owner.
 */
fun LifecycleOwner.runInBackground(block: suspend () -> Unit) {
    lifecycleScope.launch { block() }
}

fun Context.showRatingPrompt() = requestReviewThen {}

fun String.toHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

/**
 * The new session's state follows the billing state of the application's purchase manager.
 */
fun setupObservers(app: BaseApplication, owner: BaseApplication) {
    val session = owner.sessionState
    session.addSource(app.getDataManager().billingStateLiveData) { session.value = it }
    session.observeForever {}
    app.getDataManager().start()
}
