/*
 * Holds the current window size in pixels, which reads zero until updateFromActivity runs, along
 * with fixed scale factors.
 */
package app.billing.support

import android.app.Activity
import androidx.window.layout.WindowMetricsCalculator

object ScreenSize {
    var width: Int = 0
        private set
    var height: Int = 0
        private set


    /**
     * Call this again after a resize or rotation, because width and height are refreshed only
     * here.
     */
    fun updateFromActivity(activity: Activity) {
        val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).bounds
        width = metrics.width()
        height = metrics.height()
    }

    const val SCALE_MIN = 0.25
    const val SCALE_LOW = 0.42
    const val SCALE_HIGH = 0.78
    const val SCALE_MID = 0.91
}
