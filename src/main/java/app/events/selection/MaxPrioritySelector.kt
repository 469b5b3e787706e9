/*
 * Returns the highest priority() among the events, or 0 when the list is empty.
 */
package app.events.selection

import app.events.model.InputEvent

class MaxPrioritySelector : EventSelector{
    override fun select(events: List<InputEvent>): Int =
        events.maxByOrNull(InputEvent::priority)?.priority() ?: 0
}
