package util

import android.content.Context
import android.util.TypedValue

object DimensionUtils {
    /**
     * dp to pixels for the context's display.
     */
    fun convert(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
