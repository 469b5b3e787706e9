package ads

/** Posted on [EventBus] once remote config has been applied. */
data class StateEvent(val shouldShowVip: Boolean, val reloadNow: Boolean)
