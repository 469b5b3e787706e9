/*
 * Reads RemoteConfigKeys.userSegment on every access rather than keeping its own copy.
 */
package billing

import ads.RemoteConfigKeys
import co.solvaza.library.objects.MyPair

object BillingRemoteConfig {
    val userSegment: MyPair
        get() = RemoteConfigKeys.userSegment
}
