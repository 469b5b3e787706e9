/*
 * Epoxy model for a native ad row. bind passes the ads and purchase managers to the holder. For
 * entitled users the holder hides the row. Otherwise it requests an ad for the current activity,
 * then shows the ad when it loads or hides the row on error.
 */
package items

import ads.AdsManager
import ads.PurchaseManager
import android.view.View
import app.billing.support.PurchaseHelper
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.game.boy.App
import com.game.boy.databinding.LayoutNativeAdViewHomeBinding
import com.game.boy.utils.ads.AdsConfigId
import com.google.android.gms.ads.nativead.NativeAd

/** A native ad row in a games list; hidden for entitled users or when no ad loads. */
@EpoxyModelClass(layout = com.game.boy.R.layout.layout_native_ad_view_home)
abstract class NativeAdModel : EpoxyModelWithHolder<NativeAdModel.Holder>() {
    /**
     * DoNotHash keeps the manager out of Epoxy's diffing, so a new manager instance alone is not
     * treated as a model change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var adsManager: AdsManager

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var billingClientManager: PurchaseManager? = null

    override fun bind(holder: Holder) = holder.load(adsManager, billingClientManager)

    class Holder : EpoxyHolder() {
        private lateinit var binding: LayoutNativeAdViewHomeBinding

        override fun bindView(itemView: View) {
            binding = LayoutNativeAdViewHomeBinding.bind(itemView)
        }

        fun load(adsManager: AdsManager, purchaseManager: PurchaseManager?) {
            // A null purchase manager skips the entitlement check, so the ad is still requested.
            if (purchaseManager != null && PurchaseHelper.isEntitled(purchaseManager)) {
                binding.root.visibility = View.GONE
                return
            }
            // Without a current activity no request is made and the row keeps its current
            // visibility.
            val activity = App.currentActivity() ?: return
            val listener: AdsManager.AdEventListener? = null
            adsManager.loadNativeAd(activity, activity.packageName, AdsConfigId.getRemoteNativeAdsId(), listener,
                object : AdsManager.NativeAdLoadListener {
                    override fun onAdLoaded(nativeAd: NativeAd) {
                        binding.root.visibility = View.VISIBLE
                        // Once the ad arrives, the loading indicator is hidden and the ad view is
                        // shown.
                        binding.loading.visibility = View.GONE
                        binding.tvAd.visibility = View.VISIBLE
                        binding.tvAd.setNativeAd(nativeAd)
                    }

                    override fun onError(exception: Exception) {
                        binding.root.visibility = View.GONE
                    }
                })
        }
    }
}
