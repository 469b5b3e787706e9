package screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import kotlin.math.max
import kotlin.math.roundToInt

object ScreenCapture {
    /**
     * The view's current frame scaled so its longer side is targetResolution, trying up to
     * retries times; null while the view has no size or drawing fails.
     */
    fun capture(view: View, targetResolution: Int, retries: Int): Bitmap? {
        repeat(max(1, retries)) {
            try {
                if (view.width > 0 && view.height > 0) {
                    val frame = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(frame))
                    val ratio = targetResolution.toFloat() / max(view.width, view.height)
                    return Bitmap.createScaledBitmap(
                        frame,
                        (view.width * ratio).roundToInt().coerceAtLeast(1),
                        (view.height * ratio).roundToInt().coerceAtLeast(1),
                        true
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
