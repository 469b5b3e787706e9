package discount

import co.solvaza.library.objects.SkuInfo

/**
 * Texts of the discount offer: the package details, the regular price and the offer price.
 */
data class OfferInfo(
    val title: String = "",
    val oldPrice: String = "",
    val price: String = ""
)

/**
 * The discounted SKU of a store list and the regular SKU of the same kind, if listed.
 */
data class DiscountSku(val skuInfo: SkuInfo, val regularSku: SkuInfo?)

/**
 * The first SKU whose product id names a discount, paired with a non-discount SKU of the same
 * product type and lifetime kind.
 */
fun List<SkuInfo>.findDiscountSku(): DiscountSku? {
    val discount = firstOrNull { it.sku.skuDetails.productId.contains("discount") } ?: return null
    val details = discount.sku.skuDetails
    val regular = firstOrNull {
        it !== discount && !it.sku.skuDetails.productId.contains("discount") &&
            it.sku.skuDetails.productType == details.productType &&
            it.sku.skuDetails.productId.contains("lifetime") == details.productId.contains("lifetime")
    }
    return DiscountSku(discount, regular)
}

fun buildOfferInfo(sku: DiscountSku, detailText: (SkuInfo?) -> String): OfferInfo =
    OfferInfo(
        title = detailText(sku.skuInfo),
        oldPrice = sku.regularSku?.formattedPrice.orEmpty(),
        price = sku.skuInfo.formattedPrice
    )
