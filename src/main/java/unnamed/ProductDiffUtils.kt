package unnamed

import androidx.recyclerview.widget.DiffUtil
import co.solvaza.library.objects.SkuInfo

object ProductDiffUtils {
    fun skuInfoDiffCallback(): DiffUtil.ItemCallback<SkuInfo> = object : DiffUtil.ItemCallback<SkuInfo>() {
        override fun areItemsTheSame(oldItem: SkuInfo, newItem: SkuInfo): Boolean =
            oldItem.sku.skuDetails.productId == newItem.sku.skuDetails.productId

        override fun areContentsTheSame(oldItem: SkuInfo, newItem: SkuInfo): Boolean = oldItem == newItem
    }
}
