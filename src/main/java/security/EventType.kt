package security

/** What the app does when its integrity check fails. */
enum class EventType { CHECK_EVENT_POPUP, CHECK_EVENT_POPUP_SECURITY, CHECK_EVENT_CRASH }
