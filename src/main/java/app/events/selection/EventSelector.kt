package app.events.selection

import app.events.model.InputEvent

/**
 * Picks one priority out of a batch of input events.
 */
interface EventSelector {
    fun select(events: List<InputEvent>): Int
}
