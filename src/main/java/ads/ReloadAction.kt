/*
 * A callable that starts a rewarded ad load with the stored callback.
 */
package ads

class ReloadAction(
    private val manager: AdsManager,
    private val callback: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        manager.loadRewardedAd(callback)
    }
}
