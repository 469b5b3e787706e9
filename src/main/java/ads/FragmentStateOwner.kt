package ads

/** A screen that owns subscriptions on [EventBus], kept under its bus key. */
interface FragmentStateOwner {
    fun getBusKey(): Int = System.identityHashCode(this)

    fun getEventKey(): Int = getBusKey()
}
