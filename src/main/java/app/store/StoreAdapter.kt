/*
 * Binds each store SKU into an item_store row. The title, format line, price label, promo texts
 * and background come from the SKU, the flags the caller passes and the item list parsed from
 * remote config on every bind. Subscriptions take their labels from a matching config entry when
 * one exists and discount text is given; otherwise the labels come from period words in the
 * display name. One-time purchases get fixed lifetime labels. Highlighted rows get the recommended
 * style and, once their title is set, leave bindHolder early. setSelectedIndex stores an index and
 * rebinds every row.
 */
package app.store

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import analytics.events.RemoteConfigKeys
import app.analytics2.getProductName
import store.ActivityViewModel
import app.base.BaseViewHolder
import unnamed.BuildFlavor
import logging.Logger
import utils.hide
import app.utils.invisible
import util.show
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import com.game.boy.R
import com.game.boy.databinding.ItemStoreBinding

class StoreAdapter : ActivityViewModel<SkuInfo, StoreAdapter.StoreViewHolder>(flavor = BuildFlavor.getFlavor()) {
    private var selectedIndex = -1

    override fun createViewHolder(view: View): StoreViewHolder {
        // The view passed in must be a ViewGroup or the cast throws; it is used only as the layout
        // parent, and attachToRoot is false so the row is not attached to it here.
        val binding = ItemStoreBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        return StoreViewHolder(binding)
    }

    override fun bindHolder(
        holder: StoreViewHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isSale: Boolean,
        discountText: String?,
        isHighlighted: Boolean,
        isSelected: Boolean,
        isLimitedItem: Boolean,
        withPackage: Boolean,
    ) {
        val context = holder.itemView.context
        // The config list is parsed again on each bind, so a changed remote value shows up the
        // next time a row is bound.
        val storeItems = IAPItem.parseItems(RemoteConfigKeys.itemStoreConfig.second.toString())
        val binding = holder.binding

        // A null drawable clears the check mark that a recycled view may still carry from an
        // earlier highlighted row.
        val checkDrawable = if (isHighlighted) ContextCompat.getDrawable(context, R.drawable.ic_selected) else null
        binding.tvFormat.setCompoundDrawablesWithIntrinsicBounds(null, null, checkDrawable, null)
        binding.tvPrice.text = item.sku.d().getProductName()
        // The recommended style is applied before the type-specific labels, so the branches below
        // may still overwrite tvTitle.
        if (isHighlighted) {
            binding.root.background = ContextCompat.getDrawable(context, R.drawable.bg_highlighted_package)
            binding.tvFormat.text = context.getString(R.string.recommended)
            binding.tvFormat.typeface = Typeface.DEFAULT_BOLD
            binding.tvFormat.show()
            binding.tvTitle.show()
            binding.tvPrice.hide()
            binding.tvFreeTrial.hide()
            binding.btnFreeTrial.hide()
        }

        try {
            when (item.sku.d().productType) {
                "subs" -> {
                    // Matches the config entry by product id; if none matches, storeItem is null
                    // and the display-name path below is used.
                    val storeItem = storeItems.firstOrNull {
                        it.item == item.sku.d().productId
                    }
                    if (storeItem != null && discountText != null) {
                        if (item.isPromoted) {
                            // The period label is chosen by case-sensitive substring, checked in
                            // the order Monthly, Weekly, Yearly; for example "Pro Yearly" gives
                            // one_year, and a name with none of these words gives lifetime.
                            binding.tvTitle.text = if (displayName.contains("Monthly")) context.getString(R.string.one_month)
                            else if (displayName.contains("Weekly")) context.getString(R.string.one_week)
                            else if (displayName.contains("Yearly")) context.getString(R.string.one_year)
                            else context.getString(R.string.lifetime)
                            binding.tvFreeTrial.visibility =  View.INVISIBLE

                            // Returning here leaves bindHolder entirely, so the click-listener
                            // code after the try block is not reached for this row.
                            if (isHighlighted) return

                            binding.root.background = null

                            binding.tvFreeTrial.text = String.format(context.getString(R.string.limited_offer), item.sku.d().getProductName())
                            // invisible rather than hide keeps the space of these views, so the
                            // row height stays the same while the offer text and button show.
                            binding.tvPrice.invisible()
                            binding.tvFormat.invisible()
                            binding.tvTitle.invisible()

                            binding.tvFreeTrial.show()
                            binding.btnFreeTrial.show()
                        } else {
                            // The config entry's title is used as is; its format text is applied
                            // only to rows that are not highlighted.
                            binding.tvTitle.text = storeItem.title
                            if (isHighlighted) return
                            binding.tvFormat.text = storeItem.format
                        }
                    } else  {
                        // No matching config entry or no discount text: labels come from the display name
                        if (item.isPromoted) {
                            binding.tvTitle.text = if (displayName.contains("Monthly")) context.getString(R.string.one_month)
                            else if (displayName.contains("Weekly")) context.getString(R.string.one_week)
                            else if (displayName.contains("Yearly")) context.getString(R.string.one_year)
                            else context.getString(R.string.lifetime)
                            binding.tvFreeTrial.visibility =  View.INVISIBLE

                            if (isHighlighted) return

                            binding.root.background = null

                            binding.tvFreeTrial.text = String.format(context.getString(R.string.limited_offer), item.sku.d().getProductName())
                            binding.tvPrice.invisible()
                            binding.tvFormat.invisible()
                            binding.tvTitle.invisible()

                            binding.tvFreeTrial.show()
                            binding.btnFreeTrial.show()
                        } else {
                            binding.tvTitle.text = if (displayName.contains("Monthly")) context.getString(R.string.one_month)
                            else if (displayName.contains("Weekly")) context.getString(R.string.one_week)
                            else if (displayName.contains("Yearly")) context.getString(R.string.one_year)
                            else context.getString(R.string.lifetime)

                            if (isHighlighted) return

                            // The format line follows the same word order as the title, so
                            // "Weekly" gives per_week, and a name with none of the words gives
                            // one_time.
                            binding.tvFormat.text = if (displayName.contains("Monthly")) context.getString(R.string.per_month)
                            else if (displayName.contains("Weekly")) context.getString(R.string.per_week)
                            else if (displayName.contains("Yearly")) context.getString(R.string.per_year)
                            else context.getString(R.string.one_time)
                        }
                    }
                }
                "inapp" -> {
                    // Takes the first inapp config entry whose item id does not contain "sync". If
                    // there is none, both labels keep whatever the view already showed.
                    storeItems.firstOrNull { it.type == "inapp" && it.item.contains("sync").not()  }?.also {
                        binding.tvTitle.text = context.getString(R.string.lifetime)
                        if (isHighlighted) return
                        binding.tvFormat.text = context.getString(R.string.one_time)

                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while choosing labels is logged and swallowed, so the click listener
            // below is still attached.
            Logger.logException(e)
        }

        // Limited items ignore clicks unless withPackage is true, the item is consumable and
        // sku.c() is non-empty. For example, withPackage=false makes a limited item unclickable.
        // In both branches, the position passed to the callback is the one captured at bind time.
        if (!withPackage || item.isConsumable.not() || item.sku.c().isNullOrEmpty()) {
            holder.itemView.setOnClickListener {
                if(isLimitedItem) return@setOnClickListener
                onItemClickListener?.invoke(position, item)
            }
        } else {
            holder.itemView.setOnClickListener {
                onItemClickListener?.invoke(position, item)
            }
        }
    }

    /**
     * Triggers a full rebind through notifyDataSetChanged instead of updating only the two
     * affected rows.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.item_store
    }

    inner class StoreViewHolder(val binding: ItemStoreBinding) : BaseViewHolder(binding.root)

}
