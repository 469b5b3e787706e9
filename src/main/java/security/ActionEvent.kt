/*
 * Pairs an event type with title and message texts, both empty by default.
 */
package security

data class ActionEvent(val type: EventType, var title: String = "", var message: String = "")
