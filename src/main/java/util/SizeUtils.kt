/*
 * Rounds to whole numbers; ties go up, so 2.5 gives 3, and NaN throws.
 */
package util

import kotlin.math.roundToInt
import kotlin.math.roundToLong

object SizeUtils {
    fun round(value: Float) = value.roundToInt()

    fun roundToInt(value: Double) = value.roundToInt()

    fun roundToLong(value: Float) = value.roundToLong()
}
