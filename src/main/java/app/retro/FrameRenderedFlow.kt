/*
 * Presents the view's event flow as a flow of FrameRendered events by collecting the source
 * through a filtering FrameRenderedCollector.
 */
package app.retro

import com.swordfish.libretrodroid.GLRetroView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FrameRenderedFlow(
        private val flow: Flow<GLRetroView.GLRetroEvents>
) : Flow<GLRetroView.GLRetroEvents.FrameRendered> {
    override suspend fun collect(collector: FlowCollector<GLRetroView.GLRetroEvents.FrameRendered>) {

        // Nothing is read until collect is called, and each call starts a new pass over the
        // source.
        flow.collect(FrameRenderedCollector(collector))
    }
}
