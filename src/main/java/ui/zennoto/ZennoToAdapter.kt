/*
 * Shows store products (SkuInfo) as styled rows in a list, picking colors, background and trial
 * badges from selection state, product type and whether a free trial exists. The base class calls
 * bind for each row, which forwards to bindItem after casting the holder that createViewHolder
 * built. submitList also records the price in micros of the first product whose item name contains
 * "weekly". setSelectedPosition changes which row is highlighted and redraws every row, so the
 * selection styling depends on that shared index.
 */
package ui.zennoto

import store.ActivityViewModel
import app.base.BaseViewHolder
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics2.getPriceMicros
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import com.game.boy.R
import com.game.boy.databinding.ItemZennoToOb2Binding
import config.IapItemsConfig
import java.util.Locale
import logging.Logger
import store.DirectStoreDefaults
import utils.hide
import util.show

class ZennoToAdapter : ActivityViewModel<SkuInfo, ZennoToAdapter.ZennoToViewHolder>(itemConfig = DirectStoreDefaults.getItemConfig()) {
    /**
     * -1 means no row is selected, so isSelected is false for every position.
     */
    private var selectedPosition: Int = -1
    /**
     * Stays -1 until submitList finds a weekly product with price details.
     */
    private var weeklyPrice: Long = -1L

    override fun getLayoutId(): Int = R.layout.item_direct_store_ob2

    override fun bind(
        holder: BaseViewHolder,
        pos: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isSubsDiscounted: Boolean,
        freeTrialDays: String?,
        isHorizontal: Boolean,
        isPopular: Boolean,
        isClickable: Boolean,
        isAllItemPurchaseAbleClickable: Boolean
    ) {
        // The cast holds because createViewHolder in this class only returns ZennoToViewHolder.
        bindItem(holder as ZennoToViewHolder, pos, item, price, subscriptionPeriod, displayName, description, isSubsDiscounted, freeTrialDays, isHorizontal, isPopular, isClickable, isAllItemPurchaseAbleClickable)
    }

    override fun submitList(newList: List<SkuInfo>) {
        super.submitList(newList)
        // Computed after super.submitList so it reflects the list just submitted.
        weeklyPrice = findWeeklyPrice(newList)
    }

    /**
     * A substring match, so any item name containing "weekly" counts and the first such entry
     * wins; a null iapItem, item name or price chain yields -1.
     */
    private fun findWeeklyPrice(list: List<SkuInfo>): Long {
        val item = list.firstOrNull {
            it.iapItem?.item?.contains("weekly") == true
        }
        return item?.sku?.skuDetails?.getPriceMicros() ?: -1L
    }

    fun setSelectedPosition(pos: Int) {
        selectedPosition = pos
        // Rebinds all rows, since both the previously selected and the newly selected row need
        // restyling.
        notifyDataSetChanged()
    }

    inner class ZennoToViewHolder(val binding: ItemZennoToOb2Binding) :
        BaseViewHolder(binding.root)

    override fun createViewHolder(view: View): ZennoToViewHolder {
        val binding =
            ItemZennoToOb2Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        return ZennoToViewHolder(binding)
    }

    fun bindItem(
        holder: ZennoToViewHolder,
        pos: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isSubsDiscounted: Boolean,
        freeTrialDays: String?,
        isHorizontal: Boolean,
        isPopular: Boolean,
        isClickable: Boolean,
        isAllItemPurchaseAbleClickable: Boolean
    ) {
        val context = holder.itemView.context
        // The item store config is read and parsed again on every bind.
        val list = IapItemsConfig.getItemStoreConfig().second
        val config = IAPItem.parseItems(list.toString())

        // Captured before the horizontal branch may change selectedPosition, so a change made here
        // only affects later binds.
        val isSelected = selectedPosition == pos

        with(holder.binding) {
            if (isHorizontal) {
                tvTtitle.text = item.iapItem?.title
                // Each bind of row 0 in horizontal mode adds one to selectedPosition, e.g. from -1
                // to 0, making row 0 count as selected on later binds.
                if (pos == 0) {
                    selectedPosition++
                }
            } else {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                val textColor = if (isSelected) {
                    "#ffffff"
                } else {
                    "#000000"
                }
                tvTtitle.text = item.iapItem?.title
                tvPrice.text =
                    if (isHorizontal) context.getString(R.string.none) else price
                tvPromo.text = "limited time offer".uppercase(Locale.ROOT)
                tvFreeTrial.text = "3 day trial".uppercase(Locale.ROOT)
                tvPromo.setTextColor(if (isSelected) Color.parseColor("#FBF236") else Color.parseColor("#FBAC36"))
                tvFreeTrial.setTextColor(if (isSelected) Color.parseColor("#FBF236") else Color.parseColor("#FBAC36"))
                tvTtitle.setTextColor(Color.parseColor(textColor))
                tvPrice.setTextColor(Color.parseColor(textColor))

                // Any exception while reading the sku details is logged and the row keeps the text
                // and colors already set above.
                try {
                    when (item.sku.skuDetails.productType) {
                        "inapp" -> {
                            // Lifetime styling needs only some config entry of type "inapp";
                            // without one the background and badges are left as the recycled view
                            // had them.
                            config.firstOrNull { it.type == "inapp" }?.let {
                                ivBG.setImageResource(if (isSelected) R.drawable.product_bg_select else R.drawable.product_lifetime_bg)
                                tvFreeTrial.hide()
                                tvPromo.hide()
                                ivBadge.hide()
                            }
                        }
                        "subs" -> {
                            val productId = item.sku.skuDetails.productId
                            // Subscriptions are styled only when the config lists this exact
                            // product id.
                            config.firstOrNull { it.item == productId }?.let {
                                // A non-null freeTrialDays, even an empty one, selects the
                                // free-trial background and shows promo, trial text and badge.
                                if (freeTrialDays != null) {
                                    tvFreeTrial.show()
                                    tvPromo.show()
                                    ivBadge.show()
                                    ivBG.setImageResource(
                                        if (isSelected) R.drawable.product_free_trial_add_on_select else R.drawable.product_free_trial_add_on
                                    )
                                } else {
                                    ivBG.setImageResource(if (isSelected) R.drawable.product_bg_select else R.drawable.product_lifetime_bg)
                                    tvFreeTrial.hide()
                                    tvPromo.hide()
                                    ivBadge.hide()
                                }
                            }
                        }
                    }

                } catch (e: Exception) {
                    Logger.d(e)
                }
            }

            // A consumable that already has purchases routes taps to requireOnITemClick when all
            // purchasable items are clickable.
            if (isAllItemPurchaseAbleClickable && item.isConsumable() && !item.sku.purchases.isNullOrEmpty()) {
                holder.itemView.setOnClickListener {
                    requireOnITemClick?.let { it(pos, item) }
                }
            } else {
                // A listener is set on every bind to replace the recycled one; for clickable items
                // it does nothing, and non-clickable items report to onDisabledItemClick.
                holder.itemView.setOnClickListener {
                    if (!isClickable) {
                        onDisabledItemClick?.let { it(pos, item) }
                    }
                }
            }
        }
    }
}
