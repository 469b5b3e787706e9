package banner

import com.game.boy.R

/**
 * Plan length of a store product, with or without a free trial.
 */
enum class SkuType(val titleRes: Int) {
    WEEKLY(R.string.weekly), WEEKLY_TRIAL(R.string.weekly), MONTHLY(R.string.monthly), MONTHLY_TRIAL(R.string.monthly),
    HALF_YEAR(R.string.half_year), YEARLY(R.string.yearly), YEARLY_TRIAL(R.string.yearly),
    LIFE_TIME(R.string.lifetime), LIFE_TIME_TRIAL(R.string.lifetime)
}
