/*
 * Returns 2 if any event's priority() is 2, stopping at the first match, otherwise 0.
 */
package app.events.selection

import app.events.model.InputEvent

class FirstMatchSelector : EventSelector{
    override fun select(events: List<InputEvent>): Int =
        events
            .asSequence()
            .map { it.priority() }
            .firstOrNull { it == 2 } ?: 0
}
