/*
 * Small Android helpers: conditional execution, lifecycle-bound Flow collection, Glide image and
 * background loading, shrinking text to one line, and the Play in-app review flow. The review
 * helpers chain through Task listeners so that the caller's callback runs exactly once, however
 * the flow ends. Three builders produce spannable texts that embed a bold ProBadgeSpan label.
 * Their shared layout is leading text, two spaces, the label, as many spaces as the label has
 * characters, six more spaces, then trailing text.
 */
package app.billing.support

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import analytics.events.RemoteConfigKeys
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics2.AppIdentifiers
import app.common.getAppLabel
import com.bumptech.glide.Glide
import com.game.boy.R
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * The block is inlined and runs only when condition is true; nothing is returned either way.
 */
internal inline fun runIf(condition: Boolean, block: () -> Unit) {
    if (condition) block()
}

/**
 * The extension compiles to the same JVM signature as runIf(Boolean, block), so it needs its own
 * JVM name to avoid a clash.
 */
@JvmName("runIfTrue")
internal inline fun Boolean.runIf(block: () -> Unit) = runIf(this, block)


/**
 * Collection runs in lifecycleScope and is restarted by repeatOnLifecycle whenever the owner
 * reaches CREATED; the returned Job lets callers cancel it early.
 */
internal inline fun <T> Flow<T>.collectWhenCreated(
    lifecycleOwner: LifecycleOwner,
    crossinline block: suspend (T) -> Unit
): Job = lifecycleOwner.lifecycleScope.launch {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
        try {
            collect { value -> block(value) }
        } catch (e: Throwable) {
            // Any Throwable from the flow or the block is printed and ends that round of
            // collection instead of crashing the scope.
            e.printStackTrace()
        }
    }
}

internal inline fun View.setEnabledDimmed(enabled: Boolean) {
    isEnabled = enabled
    // A disabled view is drawn at half opacity.
    alpha = if (enabled) 1f else 0.5f
}

/**
 * preload() attaches no target, so the result reaches the view only through the listener, which
 * sets it as the background. Memory and disk caching are both off, so every call decodes again,
 * with a half-size thumbnail requested first.
 */
internal fun View.loadBackground(
    drawable: Drawable?,
    onLoadSuccess: () -> Unit = ::noOpBackgroundLoaded
) {
    Glide.with(context)
        .load(drawable)
        .thumbnail(0.50f)
        .centerCrop()
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                this@loadBackground.background = resource
                onLoadSuccess.invoke()
                // Returning false lets Glide finish its normal handling after the callback.
                return false
            }

            // On failure nothing is set and onLoadSuccess is never called.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean = false
        })
        .preload()
}

private fun noOpBackgroundLoaded() = Unit

/**
 * Same request as loadBackground, but into(this) displays the image, so the listener only signals
 * success.
 */
internal fun ImageView.loadImage(
    drawable: Drawable?,
    onLoadSuccess: () -> Unit = ::noOpImageLoaded
) {
    Glide.with(context)
        .load(drawable)
        .thumbnail(0.50f)
        .centerCrop()
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                onLoadSuccess.invoke()
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean = false
        })
        .into(this)
}

private fun noOpImageLoaded() = Unit

internal fun loadImage(imageView: ImageView, drawable: Drawable?) = imageView.loadImage(drawable)


/**
 * Each pass that still wraps lowers the size by 2 sp and posts another check, so the text shrinks
 * over several frames until lineCount is at most 1.
 */
internal fun TextView.fitTextToOneLine() {
    // post defers each check until after layout, when lineCount reflects the real text width.
    post {
        // Reduce font size step-by-step until it fits in one line
        if (this.lineCount > 1) {
            // textSize is in pixels, so it is divided by density first: 48 px at density 3 gives
            // 16, and the text is set to 14.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize / resources.displayMetrics.density - 2)
            fitTextToOneLine()
        }
    }
}

internal fun Context.requestReviewThen(complete: () -> Unit) {
    // When the remote value is false, the review is skipped and complete runs at once; the cast
    // throws if the value is not a Boolean.
    if ((RemoteConfigKeys.ratingInapp.second as Boolean).not()) {
        complete()
        return
    }

    val manager = ReviewManagerFactory.create(this)
    val request = manager.requestReviewFlow()

    request.addOnCompleteListener { task ->
        onReviewFlowReady(manager, this, complete, task)
    }
}

// Called when the review flow request has finished
private fun onReviewFlowReady(
    manager: ReviewManager,
    context: Context,
    onComplete: () -> Unit,
    task: Task<*>
) {
    // A failed review request still lets the caller continue.
    if (!task.isSuccessful) {
        onComplete()
        return
    }

    val reviewInfo = task.result as ReviewInfo
    val flow = manager.launchReviewFlow(context as Activity, reviewInfo)
    flow.addOnCompleteListener { t ->
        onReviewLaunched(onComplete, t)
    }
    // A failed launch still completes the task; only the failure listener runs onComplete then.
    flow.addOnFailureListener { e ->
        onReviewFailed(onComplete, e)
    }
}

/**
 * On success this listener runs complete; on failure the exception is set, so only onReviewFailed
 * runs it, and complete fires once either way.
 */
private fun onReviewLaunched(onComplete: () -> Unit, t: Task<*>) {
    // Proceed once the review flow has finished.
    if (t.exception == null) onComplete()
}

private fun onReviewFailed(onComplete: () -> Unit, e: Exception) {
    onComplete() // proceed regardless
}


/**
 * Result: the by-continuing text, the underlined terms, two spaces, the bold black-badge label,
 * padding spaces, and the underlined privacy text. A 3-character label gets 3 + 6 = 9 spaces
 * before the privacy text.
 */
internal fun buildTermsText(context: Context): SpannableStringBuilder {
    return SpannableStringBuilder().apply {
        append(SpannableString(context.getString(R.string.subs_by_continuing)))

        // underlined terms link
        val terms = SpannableString(context.getString(R.string.subs_terms)).apply {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span outside it.
            setSpan(UnderlineSpan(), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        append(terms)

        // spacing
        append("  ")

        // badge label (bold + black badge span)
        val proText = SpannableString(context.getString(R.string.screen_paywall_24)).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(
                ProBadgeSpan(Color.BLACK),
                0,
                this.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        append(proText)

        // add spaces equal to the badge label length
        repeat(context.getString(R.string.screen_paywall_24).length) { append(" ") }

        append("      ")
        val privacy = SpannableString(context.getString(R.string.subs_and_privacy)).apply {
            setSpan(UnderlineSpan(), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        append(privacy)
    }
}


/**
 * Fills subs_feedback_info in this order: app label, version name, package name, Android release,
 * and device id.
 */
internal fun Context.buildSupportInfo(): String {

    val versionName = this.packageManager.getPackageInfo(this.packageName, 0).versionName
    // When no device id is available, the literal "IMEI" is used in its place.
    val key = AppIdentifiers.getDeviceId(this@buildSupportInfo) ?: "IMEI"

    return getString(
        R.string.subs_feedback_info,
        this.getAppLabel(),
        versionName,
        packageName,
        Build.VERSION.RELEASE,
        key
    )

}

/**
 * The extension compiles to a static buildSubheadText(Context), which would clash with the plain
 * function below; the JVM name keeps them apart.
 */
@JvmName("buildSubheadTextOf")
internal fun Context.buildSubheadText() = buildSubheadText(this)

/**
 * Same layout as buildHeadlineText, but with a purple badge given -10 instead of -5 and the
 * ad-free text after the padding.
 */
internal fun buildSubheadText(context: Context): SpannableStringBuilder {
    return SpannableStringBuilder().apply {
        append(context.getString(R.string.subs_pro_paywall_subtitle))

        // Add space after the first part
        append("  ")

        // badge label, bold + colored badge span
        val proText = SpannableString(context.getString(R.string.screen_paywall_24)).apply {
            // Bold
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                this.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Colored badge
            setSpan(
                ProBadgeSpan(context.getColor(R.color.purple), -10),
                0,
                this.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        append(proText)

        repeat(context.getString(R.string.screen_paywall_24).length) { append(" ") }

        // Add trailing spaces
        append("      ")

        append(context.getString(R.string.subs_unlock_ad_free))
    }
}

internal fun buildHeadlineText(context: Context): SpannableStringBuilder {
    return SpannableStringBuilder().apply {
        append(context.getString(R.string.subs_unlock))

        // Add space after the first part
        append("  ")

        // badge label, bold + colored badge span
        val proText = SpannableString(context.getString(R.string.screen_paywall_24)).apply {
            // Bold
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                this.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Colored badge
            setSpan(
                ProBadgeSpan(context.getColor(R.color.purple), -5),
                0,
                this.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        append(proText)

        // Pads with one space per label character, matching the repeat calls in the other
        // builders.
        for (i in 1..context.getString(R.string.screen_paywall_24).length) append(" ")

        append("      ")

        append(context.getString(R.string.subs_subheadline))
    }
}


/**
 * Creates a new Gson on each call and serializes the receiver's fields by reflection.
 */
fun Any.toJson2(): String {
    return Gson().toJson(this)
}
