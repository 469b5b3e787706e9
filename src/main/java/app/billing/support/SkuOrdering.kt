/*
 * Reorders SKU lists for display based on a remote config version number.
 */
package app.billing.support

import analytics.events.RemoteConfigKeys
import co.solvaza.library.objects.SkuInfo

object SkuOrdering {
    var skuCache = hashMapOf<Any?, Any?>()


    fun sortWeeklyLast(newList: List<SkuInfo>): List<SkuInfo> {
        val dsVer = RemoteConfigKeys.dsObVersion.second as Int
        // Only versions 34 and 43 reorder. Any other value returns the input list unchanged.
        if (dsVer != 34 && dsVer != 43) return newList

        val weekly = ArrayList<SkuInfo>()
        val others = ArrayList<SkuInfo>()

        // Tách sự vào 2 nhóm
        for (skuInfo in newList) {
            val sku = skuInfo.sku.d().productId

            if (sku.contains("weekly")) {
                weekly.add(skuInfo)
            } else {
                others.add(skuInfo)
            }
        }

        // The split keeps the original relative order within each group. For example, [weekly_a,
        // yearly, weekly_b] becomes [yearly, weekly_a, weekly_b]. The "weekly" match is a
        // case-sensitive substring test.
        return others + weekly
    }
}
