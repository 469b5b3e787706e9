/*
 * A deferred banner load. The AdView is read from the shared Ref only when invoked, so a view set
 * later is used. If the Ref is null, nothing happens.
 */
package ads

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import kotlin.jvm.internal.Ref

class LoadBannerAction(
    private val adViewRef: Ref.ObjectRef<AdView?>,
    private val request: AdRequest
) : () -> Unit {
    override fun invoke() {
        adViewRef.element?.loadAd(request)
    }
}
