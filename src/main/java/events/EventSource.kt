package events

/**
 * Where a settings link was opened from; posted on the event bus.
 */
enum class EventSource { DEFAULT }
