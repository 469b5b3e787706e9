package unnamed

import androidx.recyclerview.widget.DiffUtil
import co.solvaza.library.objects.SkuInfo

object ProductDiffUtils {
    // Rows are the same product when the product ids match; contents compare the whole entry.
    fun skuInfoDiffCallback() = object : DiffUtil.ItemCallback<SkuInfo>() {
        override fun areItemsTheSame(oldItem: SkuInfo, newItem: SkuInfo) =
            oldItem.sku.skuDetails.productId == newItem.sku.skuDetails.productId

        override fun areContentsTheSame(oldItem: SkuInfo, newItem: SkuInfo) = oldItem == newItem
    }
}
