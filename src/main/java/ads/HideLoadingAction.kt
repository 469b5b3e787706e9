/*
 * A callable that clears the listener's loading state. It does nothing when no listener is set.
 */
package ads

class HideLoadingAction(
    private val listener: AdsListener?
) : () -> Unit {
    override fun invoke() {
        listener?.setLoading(false)
    }
}
