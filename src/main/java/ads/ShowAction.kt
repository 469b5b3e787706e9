/*
 * A callable that passes the stored callback to the manager's showAdAfterLoad.
 */
package ads

class ShowAction(
    private val manager: AdsManager,
    private val callback: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        manager.showAdAfterLoad(callback)
    }
}
