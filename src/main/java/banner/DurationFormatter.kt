/*
 * Formats a parsed period as text, joining days, weeks, months and years in that fixed order, each
 * as its count plus a string resource chosen by whether the count is one.
 */
package banner

import android.content.res.Resources
import app.common.logException
import period.PeriodParser

// Turns a period string into text with localized unit names; returns "" if it cannot be formatted.
fun String.formatDuration(
    resources: Resources,
    separation: String = " ",
    plural: Boolean = true,
): String {
    // An empty receiver is returned unchanged and never reaches the parser.
    if (isEmpty()) return this
    var result = ""
    try {
        PeriodParser.parse(this).let { duration ->
            result += if (duration.days != 0) {
                // A count of exactly 1 takes the first id; any other nonzero count, negatives
                // included, takes the second id unless plural is false, which falls back to the
                // first. Weeks, months and years follow the same rule.
                when (duration.days) {
                    1 -> duration.days
                        .toString() + separation + resources.getString(2132084169)
                    else -> duration.days
                        .toString() + separation + if (plural) resources.getString(2132084170) else resources.getString(
                        2132084169)
                } + " "
            } else {
                ""
            }

            result += if (duration.weeks != 0) {
                when (duration.weeks) {
                    1 -> duration.weeks
                        .toString() + separation + resources.getString(2132084186)
                    else -> duration.weeks
                        .toString() + separation + if (plural) resources.getString(2132084187) else resources.getString(
                        2132084186)
                } + " "
            } else {
                ""
            }

            result += if (duration.months != 0) {
                when (duration.months) {
                    1 -> duration.months.toString() + separation + resources.getString(2132084175)
                    else -> duration.months
                        .toString() + separation + if (plural) resources.getString(2132084176) else resources.getString(
                        2132084175)
                } + " "
            } else {
                ""
            }

            result += if (duration.years != 0) {
                when (duration.years) {
                    1 -> duration.years.toString() + separation + resources.getString(2132084188)
                    else -> duration.years
                        .toString() + separation + if (plural) resources.getString(2132084189) else resources.getString(
                        2132084188)
                } + " "
            } else {
                ""
            }

            // Each part ends with a space and trim drops the last one; months 2 and years 1 give
            // "2 <months text> 1 <year text>". All-zero counts leave the result empty.
            result = result.trim()
        }
    } catch (exception: Exception) {
        // Any failure in parsing or resource lookup discards the partial text and returns an empty
        // string.
        exception.logException()
        return ""
    }

    return result
}
