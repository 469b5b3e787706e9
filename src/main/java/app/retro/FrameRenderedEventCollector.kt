/*
 * Adapts a collector of FrameRendered events so it can sit under the full GLRetroEvents stream,
 * forwarding frame events and dropping all other kinds.
 */
package app.retro

import com.swordfish.libretrodroid.GLRetroView
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the FrameRendered events.
class FrameRenderedEventCollector(
        private val collector: FlowCollector<GLRetroView.GLRetroEvents.FrameRendered>
) : FlowCollector<GLRetroView.GLRetroEvents> {
    override suspend fun emit(value: GLRetroView.GLRetroEvents) {
        // Events of any other kind return here without emitting anything downstream.
        if (value is GLRetroView.GLRetroEvents.FrameRendered) {
            collector.emit(value)
        }
    }
}
