/*
 * Maps a product id to a SkuType by substring tests, with separate trial and non-trial branches,
 * returning null when no unit word matches.
 */
package banner

import co.solvaza.library.objects.SkuInfo

fun SkuInfo.toSkuType(): SkuType? =
    when {
        sku.skuDetails.productId.contains("trial") -> {
            when {
                sku.skuDetails.productId.contains("lifetime") -> SkuType.LIFE_TIME_TRIAL
                // "halfyear" is tested before "year" because it contains it, and a trial half-year
                // id still maps to HALF_YEAR; "pro_halfyear_trial" gives HALF_YEAR.
                sku.skuDetails.productId.contains("halfyear") -> SkuType.HALF_YEAR
                sku.skuDetails.productId.contains("year") -> SkuType.YEARLY_TRIAL
                sku.skuDetails.productId.contains("month") -> SkuType.MONTHLY_TRIAL
                sku.skuDetails.productId.contains("week") -> SkuType.WEEKLY_TRIAL
                else -> null
            }
        }
        else -> {
            when {
                sku.skuDetails.productId.contains("lifetime") -> SkuType.LIFE_TIME
                sku.skuDetails.productId.contains("halfyear") -> SkuType.HALF_YEAR
                sku.skuDetails.productId.contains("year") -> SkuType.YEARLY
                sku.skuDetails.productId.contains("month") -> SkuType.MONTHLY
                sku.skuDetails.productId.contains("week") -> SkuType.WEEKLY
                else -> null
            }
        }
    }
