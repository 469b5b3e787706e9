package events

/** Posted on the event bus when a settings entry hands the user over to another screen or app. */
enum class EventSource { DEFAULT }
