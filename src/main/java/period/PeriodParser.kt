package period

import org.joda.time.Period

/**
 * Parses an ISO-8601 period such as a billing period ("P1W", "P3D", "P1Y").
 */
object PeriodParser {
    fun parse(period: String): Period = Period.parse(period)
}
