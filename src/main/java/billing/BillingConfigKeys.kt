/*
 * Returns the user-segment remote config pair from RemoteConfigKeys on each access.
 */
package billing

import ads.RemoteConfigKeys
import co.solvaza.library.objects.MyPair

object BillingConfigKeys {
    val userSegment: MyPair
        get() = RemoteConfigKeys.userSegment
}
