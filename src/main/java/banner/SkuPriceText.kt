/*
 * Fills TextViews with price text for products picked from a SkuInfo list by substrings of their
 * product ids. Each setter takes the first matching product, turns a string template from HTML
 * into plain text and formats it with the currency code and formatted price.
 * setSubscriptionPlansText builds the fullest text: plan titles come from toSkuType, the weekly
 * line changes for free trials, and it shows either a yearly or a lifetime section.
 */
package banner

import android.widget.TextView
import app.analytics2.getCurrencyCode
import app.analytics2.getFreePriceText
import app.common.htmlToSpanned
import co.solvaza.library.objects.SkuInfo
import com.game.boy.R
import java.util.Locale

fun TextView.setSyncPriceText(skuPriceList: List<SkuInfo>) {
    // Only the first product whose id contains "sync" is used; with no match the existing text is
    // left untouched.
    skuPriceList.find { it.sku.skuDetails.productId.contains("sync") }
        ?.let { skuPrice ->
            text = context.getString(R.string.template_sync_price_text)
                .htmlToSpanned()
                .toString()
                .format(
                    skuPrice.sku.skuDetails.getCurrencyCode(),
                    skuPrice.formattedPrice,
                )
        }
}

fun TextView.setSubscriptionPlansText(skuPriceList: List<SkuInfo>) {
    // Matching is by substring, so any id containing the keyword counts, and the first match in
    // list order wins.
    val weeklyPlan = skuPriceList.find { it.sku.skuDetails.productId.contains("weekly") }
    val monthlyPlan = skuPriceList.find { it.sku.skuDetails.productId.contains("monthly") }
    val yearlyPlan = skuPriceList.find { it.sku.skuDetails.productId.contains("yearly") }
    val lifetimePlan = skuPriceList.find { it.sku.skuDetails.productId.contains("lifetime") }

    // A title is empty when its plan is missing or toSkuType returns null for the id; weeklyTitle
    // is var because a trial appends a suffix.
    var weeklyTitle = weeklyPlan?.toSkuType()?.let { context.getString(it.titleRes) } ?: ""
    val monthlyTitle = monthlyPlan?.toSkuType()?.let { context.getString(it.titleRes) } ?: ""
    val yearlyTitle = yearlyPlan?.toSkuType()?.let { context.getString(it.titleRes) } ?: ""
    val lifetimeTitle = lifetimePlan?.toSkuType()?.let { context.getString(it.titleRes) } ?: ""
    var weeklyText = ""

    weeklyPlan?.let { skuPrice ->
        if (skuPrice.isTrial && skuPrice.trialPeriod.isNotEmpty()) {
            weeklyTitle += " ${context.getString(R.string.string_free_trial)}"
            weeklyText = context.getString(
                R.string.template_subscription_trial_plan_price_text
            ).format(
                skuPrice.sku.skuDetails.getFreePriceText().formatDuration(
                    resources = resources,
                    separation = " ",
                    plural = true
                ),
                skuPrice.sku.skuDetails.getCurrencyCode(),
                skuPrice.formattedPrice,
                context.getString(R.string.string_week).lowercase(Locale.ROOT),
            )
        } else {
            // The weekly templates are formatted straight from the resource string, without the
            // HTML conversion used for the outer templates.
            weeklyText = context.getString(R.string.template_subscription_plan_price_text).format(
                skuPrice.sku.skuDetails.getCurrencyCode(),
                skuPrice.formattedPrice,
                context.getString(R.string.string_week).lowercase(Locale.ROOT),
            )
        }
    }

    // When a lifetime product exists its section replaces the yearly one and the yearly plan goes
    // unused; without a weekly plan its title and text are empty.
    text = when (lifetimePlan) {
        null -> {
            context.getString(R.string.template_subscription_plan_text)
                .htmlToSpanned()
                .toString()
                .format(
                    weeklyTitle,
                    weeklyText,
                    monthlyTitle,
                    monthlyPlan?.sku?.skuDetails?.getCurrencyCode(),
                    monthlyPlan?.formattedPrice,
                    yearlyTitle,
                    yearlyPlan?.sku?.skuDetails?.getCurrencyCode(),
                    yearlyPlan?.formattedPrice,
                )
        }
        else -> {
            context.getString(R.string.template_subscription_plan_with_life_time_text)
                .htmlToSpanned()
                .toString()
                .format(
                    weeklyTitle,
                    weeklyText,
                    monthlyTitle,
                    monthlyPlan?.sku?.skuDetails?.getCurrencyCode(),
                    monthlyPlan?.formattedPrice,
                    lifetimeTitle,
                    lifetimePlan.sku.skuDetails.getCurrencyCode(),
                    lifetimePlan.formattedPrice,
                )
        }
    }
}

fun TextView.setLifetimePriceText(skuPriceList: List<SkuInfo>) {
    // Same lookup-and-format pattern as the sync price, keyed on "lifetime"; with no match the
    // text is unchanged.
    skuPriceList.find { it.sku.skuDetails.productId.contains("lifetime") }
        ?.let { skuPrice ->
            text = context.getString(R.string.template_life_time_price_text)
                .htmlToSpanned()
                .toString()
                .format(
                    skuPrice.sku.skuDetails.getCurrencyCode(),
                    skuPrice.formattedPrice,
                )
        }
}

object SkuPriceText {
    /**
     * Both members forward to the same extension, so they behave identically.
     */
    fun setSubscriptionPlansText(view: TextView, skuPriceList: List<SkuInfo>) = view.setSubscriptionPlansText(skuPriceList)

    fun bind(view: TextView, skuPriceList: List<SkuInfo>) = view.setSubscriptionPlansText(skuPriceList)
}
