/*
 * Builds a revenue event carrying the currency code and the revenue as text, so 1.5f is sent as
 * "1.5".
 */
package analytics

import ads.AnalyticsEvent

class AdRevenueEvent(
    currencyCode: String, revenue: Float
) : AnalyticsEvent(
    EVENT_NAME,
    eventParam = mapOf("currencyCode" to currencyCode, "revenue" to revenue.toString())
) {
    companion object {
        const val EVENT_NAME = "ad_revenue_other_currency_code"
    }
}
