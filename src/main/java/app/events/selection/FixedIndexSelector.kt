/*
 * Returns 0 for any event list, ignoring its contents.
 */
package app.events.selection

import app.events.model.InputEvent

class FixedIndexSelector : EventSelector{
    override fun select(events: List<InputEvent>): Int = 0
}
