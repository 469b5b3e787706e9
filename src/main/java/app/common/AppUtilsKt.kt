/*
 * Gathers top-level Android helpers: opening links and the store with fallbacks, showing one
 * tracked confirm dialog and toasts, composing a support email with device details, vibrating,
 * checking permissions and force-update rules, and building a Gson that skips two annotations.
 * Failures are mostly caught and sent to Crashlytics through logException or recordThrowable, and
 * a blank, false or null result is returned instead. The only shared state is currentDialog, which
 * showConfirmDialog sets and which the dismiss listener and the dismissDialog functions clear or
 * close. The functions after isForceUpdateRequired are thin wrappers with JvmName, so each helper
 * can be called in either style.
 */
package app.common

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import co.solvaza.library.managers.ImprovedDateTypeAdapter
import co.solvaza.library.objects.ForceUpdateModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.joda.time.Period
import config.AppConstants
import annotations.SkipAnnotationA
import annotations.SkipAnnotationB
import resources.AppIcons
import resources.AppStrings
import analytics.ForceUpdateType
import analytics.SupportInfo
import app.analytics2.AppIdentifiers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Catches any Exception from startActivity, including a missing handler, and runs onFailure if one
 * is given. NEW_TASK lets a non-Activity context start the view.
 */
fun Context.openUri(uri: Uri, onFailure: (() -> Unit)?) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: Exception) {
        e.printStackTrace()
        onFailure?.invoke()
    }
}

/**
 * Nothing is caught here, so a chooser start failure reaches the caller.
 */
fun Context.openUrlWithChooser(url: String, urlTitle: String) {
    val urlIntent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
    val chooser = Intent.createChooser(urlIntent, urlTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(chooser)
}

/**
 * The given URL is tried first. If no app can open it, the web store page for this package is
 * tried, with no further fallback.
 */
fun Context.openPlayStore(url: String) {
    openUri(Uri.parse(url)) {
        openUri(Uri.parse("https://play.google.com/store/apps/details?id=$packageName"), null)
    }
}

/**
 * Reads an ISO-8601 period through Joda. Only days, weeks, months and years are shown, in that
 * order, so "P1Y2M" becomes "2 Months 1 Year". A blank input or a parse failure gives "".
 */
fun formatPeriod(period: String): String {
    if (period == "") return ""

    return try {
        val days = StringBuilder()
        val pp: Period = Period.parse(period)
        // A count of 1 appends the number, the singular word and a trailing space; any other
        // nonzero count appends the number, the plural and a trailing space, which the final trim
        // removes. For example, a first count of 2 with the rest 0 gives "2 Days".
        days.append(
            when (pp.days) {
                0 -> ""
                1 -> "1 Day "
                else -> "${pp.days} Days "
            }
        )
        days.append(
            when (pp.weeks) {
                0 -> ""
                1 -> "1 Week "
                else -> "${pp.weeks} Weeks "
            }
        )
        days.append(
            when (pp.months) {
                0 -> ""
                1 -> "1 Month "
                else -> "${pp.months} Months "
            }
        )
        days.append(
            when (pp.years) {
                0 -> ""
                1 -> "1 Year "
                else -> "${pp.years} Years "
            }
        )

        return days.toString().trim()
    } catch (e: Exception) {
        logException(e)
        ""
    }
}

/**
 * onError runs before the throwable is recorded. Any failure yields null, so a null result cannot
 * tell failure from success.
 */
fun <T : Any> runCatchingLogged(block: () -> T, onError: ((Throwable) -> Unit)? = null): T? {
    return kotlin.runCatching {
        block()
    }.onFailure {
        onError?.invoke(it)

        recordThrowable(it)
    }.getOrNull()
}

/**
 * Always posts, even from the main thread, so callback runs on a later loop turn, never inline.
 */
fun runOnMainThread(callback: () -> Unit) {
    Handler(Looper.getMainLooper()).post(callback)
}

/**
 * Holds the last dialog that showConfirmDialog created. A new call replaces the reference without
 * dismissing the earlier dialog.
 */
private var currentDialog: Dialog? = null

fun dismissDialog(activity: Activity) {
    // Dismissing a dialog whose activity is finishing or destroyed is skipped.
    if (activity.isFinishing || activity.isDestroyed) return
    currentDialog?.dismiss()
}

fun showConfirmDialog(activity: Activity, onClose: (() -> Unit)?) {
    val builder = AlertDialog.Builder(activity)
        .setIcon(AppIcons.dialogIcon)
        .setTitle(activity.getString(AppStrings.dialogTitle))
        .setMessage(activity.getString(AppStrings.dialogMessage))
        .setNegativeButton(activity.getString(AppStrings.dialogNegativeButton)) { _, _ -> onClose?.invoke() }
        .setOnCancelListener { onClose?.invoke() }
        .setOnDismissListener { dialog ->
            if (currentDialog === dialog) currentDialog = null
            onClose?.invoke()
        }

    currentDialog = builder.create()
    currentDialog?.show()
}

/**
 * Returns the receiver string, so the call can sit inside an expression.
 */
fun String.showToast(context: Context, isLengthLong: Boolean = false) =
    apply { Toast.makeText(context, this, if (isLengthLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show() }

// Produces no output.
fun String.logDebug(tag: String = "CUSTOM_LOG") {
}

fun cancelNotification(context: Context) {
    try {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(AppConstants.getNotificationId())
    } catch (e: Exception) {
        e.fillInStackTrace()
    }
}

/**
 * Each default is computed from this Activity when the caller leaves the argument out.
 */
fun Activity.sendSupportEmail(
    supportMail: String = getString(AppStrings.supportMail),
    title: String = getString(AppStrings.supportChooserTitle),
    subject: String = getAppNameText(this),
    footer: String = getDeviceInfo(this),
    supportInfo: SupportInfo? = null,
): Boolean {
    return try {
        // SENDTO with a bare mailto: data URI limits the chooser to apps that handle email.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportMail))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        // The leading blank lines put the device footer below the space where the user types.
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n$footer")

        startActivity(Intent.createChooser(intent, title))

        // Logged only after the chooser starts. Gson turns a null supportInfo into "null".
        logCustomKey("Support_data", "Support data : $subject ||| ${Gson().toJson(supportInfo)} ||| $footer")

        true
    } catch (e: ActivityNotFoundException) { false }
}

/**
 * With isColorRes, color is a resource id and is resolved first. Otherwise it is used as an ARGB
 * value.
 */
fun AppCompatImageView.tintImage(context: Context, color: Int, isColorRes: Boolean) {
    if (isColorRes) setColorFilter(context.getColorCompat(color), PorterDuff.Mode.SRC_ATOP)
    else setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}

@Suppress("UNCHECKED_CAST")
fun <T> Any.requireObject(): T {
    // Unchecked cast. Because of erasure, a wrong T may fail only later, where the value is used.
    return this as T
}

fun <T> inflateBinding(inflater: LayoutInflater, viewBindingClass: Class<T>): T? {
    // The binding class must have a static inflate(LayoutInflater). Otherwise getMethod throws
    // NoSuchMethodException, which is not caught. Null is passed as the receiver because the
    // method is static.
    val inflate = viewBindingClass.getMethod("inflate", LayoutInflater::class.java)
    val binding = inflate.invoke(null, inflater)
    return binding?.requireObject<T>()
}

fun Context.getPreferences(): SharedPreferences {
    // Uses a preferences file named after the package.
    return this.getSharedPreferences(this.packageName, Context.MODE_PRIVATE)
}

fun Context.getAppLabel(): String {
    val stringId = applicationInfo.labelRes
    // A labelRes of 0 means the label was given as literal text, so nonLocalizedLabel is used.
    return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else this.getString(stringId)
}

fun getDeviceInfo(context: Context): String {
    val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    val versionOS = Build.VERSION.RELEASE
    return context.getString(
        AppStrings.deviceInfo,
        context.getAppLabel(),
        versionName,
        context.packageName,
        versionOS,
        AppIdentifiers.instance.getDeviceId(context) ?: "IMEI"
    )
}

fun getAppNameText(context: Context) = context.getString(AppStrings.supportSubject, context.getAppLabel())

fun Context.getPackageInfoOrNull(): PackageInfo? {
    return try {
        packageManager.getPackageInfo(packageName, 0)
    } catch (e: Exception) {
        logException(e)
        null
    }
}

fun Context.getColorCompat(color: Int) = ContextCompat.getColor(this, color)

fun Any.toJson(): String {
    return try {
        // A fresh Gson is built on every call. A serialization failure is logged and "".
        createGson().toJson(this)
    } catch (e: Exception) {
        logException(e)
        ""
    }
}

fun createGson(): Gson {
    return GsonBuilder()
        .serializeNulls()
        .registerTypeAdapter(Date::class.java, ImprovedDateTypeAdapter())
        .addSerializationExclusionStrategy(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                return f.getAnnotation(SkipAnnotationA::class.java) != null ||
                        f.getAnnotation(SkipAnnotationB::class.java) != null
            }

            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                return clazz.getAnnotation(SkipAnnotationA::class.java) != null ||
                        clazz.getAnnotation(SkipAnnotationB::class.java) != null
            }
        })
        .addDeserializationExclusionStrategy(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                return f.getAnnotation(SkipAnnotationA::class.java) != null ||
                        f.getAnnotation(SkipAnnotationB::class.java) != null
            }

            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                return clazz.getAnnotation(SkipAnnotationA::class.java) != null ||
                        clazz.getAnnotation(SkipAnnotationB::class.java) != null
            }
        })
        .create()
}

fun Any?.isNull(): Boolean {
    return this == null
}

fun logCustomKey(key: String, value: String) {
    try {
        "CustomKey: $key = $value".logDebug()
        FirebaseCrashlytics.getInstance().log("$key  = $value")
    } catch (e: Exception) {
        "Error: ${e.message}".logDebug()
    }
}

/**
 * The debug line is a no-op. A failure inside Crashlytics itself is swallowed.
 */
fun logException(e: Exception) {
    "Error: ${e.message}".logDebug()
    e.printStackTrace()
    try {
        FirebaseCrashlytics.getInstance().recordException(e)
    } catch (e1: Exception) {
        "Error: ${e1.message}".logDebug()
    }
}

@JvmName("logExceptionOf")
fun Exception.logException() = logException(this)

fun recordThrowable(e: Throwable) {
    e.printStackTrace()
    // Unlike logException, this call is not wrapped, so a Crashlytics failure propagates to the
    // caller.
    FirebaseCrashlytics.getInstance().recordException(e)
}

fun Fragment.vibrateFromFragment(patterns: Array<Long> = arrayOf(AppConstants.getVibrationDuration())) {
    // Does nothing when the fragment has no context.
    context?.vibratePattern(patterns)
}

fun Context.vibratePattern(patterns: Array<Long> = arrayOf(AppConstants.getVibrationDuration())) {
    try {
        val v = (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        // The VibrationEffect API is used from API 26. Older devices take the long-array and
        // single-duration overloads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            when {
                patterns.size > 1 -> {
                    // Repeat index -1 plays the pattern once. Entries alternate wait and buzz, so
                    // [0, 100, 50, 100] gives two 100 ms buzzes with a 50 ms gap.
                    v.vibrate(VibrationEffect.createWaveform(patterns.toLongArray(), -1))
                }
                // An empty array matches neither branch, so nothing vibrates.
                patterns.size == 1 -> {
                    v.vibrate(VibrationEffect.createOneShot(patterns.first(), VibrationEffect.DEFAULT_AMPLITUDE))
                }
            }
        } else {
            when {
                patterns.size > 1 -> {
                    //deprecated in API 26
                    v.vibrate(patterns.toLongArray(), -1)
                }
                patterns.size == 1 -> {
                    v.vibrate(patterns.first())
                }
            }
        }
    } catch (e: Exception) {
    }
}

fun Date.formatDate(formatString: String): String {
    // Locale.ROOT keeps the output the same whatever the device locale.
    return SimpleDateFormat(formatString, Locale.ROOT).format(this)
}

fun Context.hasPermissions(permissions: List<String>): Boolean {
    return permissions.map {
        checkCallingOrSelfPermission(it)
    }.let { results ->
        when (results.isEmpty()) {
            // An empty list counts as all granted.
            true -> true
            // True only when every result is PERMISSION_GRANTED. A single denial makes the fold
            // false.
            false -> results.fold(true) { prevResult, result ->
                prevResult.and(result == PackageManager.PERMISSION_GRANTED)
            }
        }
    }
}

fun String.isExpiredAndContains(data: Pair<Long, List<String>>?, d: Long): Boolean {
    // A null data becomes (0, empty list), and the result is then always false, since nothing is
    // contained.
    return (data ?: Pair(0L, listOf<String>())).let { (expiredIn, values) ->
        val isExpired = (System.currentTimeMillis() - d) > expiredIn
        val isContained = values.contains(this)

        isExpired && isContained
    }
}

fun String.htmlToSpanned(): Spanned {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun View.setDisabledState(isDisabled: Boolean) {
    if (isDisabled) {
        // INVISIBLE still takes up its layout space, unlike GONE.
        visibility = View.INVISIBLE
        isEnabled = false
    } else {
        visibility = View.VISIBLE
        isEnabled = true
    }
}

fun isForceUpdateRequired(data: ForceUpdateModel, currentVersion: Int): Boolean {
    // TO: every version below `version`.
    // FROM_TO: versions strictly between `version` and `endVersion`.
    // LIKE: exactly `version`.
    // An empty type is treated as TO.
    return try {
        // uppercase lets lowercase types match. An unknown name makes valueOf throw, which is
        // caught and gives false.
        when (ForceUpdateType.valueOf(data.type.ifEmpty { "TO" }.uppercase())) {
            ForceUpdateType.TO -> data.version > currentVersion
            // Example: version 10 and endVersion 20 give true for 15 but false for 10 and 20.
            ForceUpdateType.FROM_TO -> data.version < currentVersion && data.endVersion > currentVersion
            ForceUpdateType.LIKE -> data.version == currentVersion
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

@JvmName("openUrlWithChooserIn")
fun openUrlWithChooser(context: Context, url: String, urlTitle: String) = context.openUrlWithChooser(url, urlTitle)

fun Context.openPlayStore() = openPlayStore("market://details?id=$packageName")

fun dismissDialog() {
    // Unlike the Activity overload, this has no finishing check.
    currentDialog?.dismiss()
}

@JvmName("showConfirmDialogOn")
fun Activity.showConfirmDialog(onClose: (() -> Unit)?) = showConfirmDialog(this, onClose)

fun Context.showToast(resId: Int) = getString(resId).showToast(this)

@JvmName("showToastIn")
fun showToast(message: String, context: Context, isSuccess: Boolean) = message.showToast(context)

fun logDebug(message: String) = message.logDebug()

@JvmName("cancelNotificationOn")
fun Context.cancelNotification() = cancelNotification(this)

@JvmName("inflateBindingWith")
fun <T> LayoutInflater.inflateBinding(clazz: Class<T>?): T? = clazz?.let { inflateBinding(this, it) }

@JvmName("isNullValue")
fun isNull(value: Any?) = value.isNull()

@JvmName("htmlToSpannedOf")
fun htmlToSpanned(html: String) = html.htmlToSpanned()

@Suppress("UNCHECKED_CAST")
@JvmName("requireObjectOf")
fun <T> requireObject(value: Any): T = value as T
