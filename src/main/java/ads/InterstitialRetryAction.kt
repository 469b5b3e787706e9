/*
 * A deferred retry: invoking it calls retryLoadInterstitial with the stored callback, the attempt
 * number and the optional failure handler.
 */
package ads

class InterstitialRetryAction(
    private val manager: AdsManager,
    private val callback: (Boolean) -> Unit,
    private val attempt: Int,
    private val onFailed: ((Boolean) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        manager.retryLoadInterstitial(callback, attempt, onFailed)
    }
}
