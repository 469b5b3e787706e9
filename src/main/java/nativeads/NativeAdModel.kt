package nativeads

import ads.AdsManager
import ads.PurchaseManager
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

/** The native ad row of the categories grid (same view and loading as the games lists'). */
@EpoxyModelClass(layout = com.game.boy.R.layout.layout_native_ad_view_home)
abstract class CategoryNativeAdModel : EpoxyModelWithHolder<items.NativeAdModel.Holder>() {
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var adsManager: AdsManager

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var purchaseManager: PurchaseManager

    override fun bind(holder: items.NativeAdModel.Holder) = holder.load(adsManager, purchaseManager)
}

typealias NativeAdModel = CategoryNativeAdModel_
