/*
 * Narrows the view's event stream to rendered frames and writes the time of each one into the
 * fragment's frameTimestamp value, so the latest value is always the last frame seen.
 */
package app.retro

import android.os.SystemClock
import com.swordfish.libretrodroid.GLRetroView
import app.coroutines.collectCatching

// Stores the time of every rendered frame.
class CollectFrameEventsCoroutine(
    private val view: GLRetroView,
    private val fragment: RetroFragment
) {
    suspend operator fun invoke() {
        val frameEvents = view.glRetroEvents
        // elapsedRealtime is monotonic milliseconds since boot, so wall-clock changes do not move
        // the stored values.
        FrameRenderedEventFlow(frameEvents).collectCatching { fragment.frameTimestamp.value = SystemClock.elapsedRealtime() }
    }
}
