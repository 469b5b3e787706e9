/*
 * Invoking this sets loading to false on the listener, if there is one.
 */
package ads

class HideProgressAction(
    private val listener: AdsListener?
) : () -> Unit {
    override fun invoke() {
        listener?.setLoading(false)
    }
}
