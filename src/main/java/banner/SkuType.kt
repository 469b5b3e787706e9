package banner

/**
 * Plan length of a store product, with or without a free trial.
 */
enum class SkuType {
    WEEKLY, WEEKLY_TRIAL, MONTHLY, MONTHLY_TRIAL, HALF_YEAR, YEARLY, YEARLY_TRIAL, LIFE_TIME, LIFE_TIME_TRIAL
}
