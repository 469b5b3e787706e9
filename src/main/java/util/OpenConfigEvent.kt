package util

/** Posted on the event bus when the save sync provider's configuration opens. */
object OpenConfigEvent
