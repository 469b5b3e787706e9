/*
 * Shows a list of SkuInfo plans as selectable rows. submitList reorders the incoming list, stores
 * a default row in selectedIndex and only then hands the list to the base class. bindHolder reads
 * selectedIndex for each row to pick the background and text colors, maps displayName to localized
 * title and description strings, and sets a click listener. updateSelection changes selectedIndex
 * and rebinds every row, so the selection styling comes from that one field. Clicks are passed to
 * the base class's onItemClick or onTrialClick callbacks.
 */
package app.billing.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.billing.support.ScreenSize
import app.billing.support.SkuOrdering
import store.ActivityViewModel
import unnamed.BuildFlavor
import app.base.BaseViewHolder
import resources.ColorResources
import app.ui.drawable.DrawableUtils
import utils.ViewUtils
import co.solvaza.library.objects.SkuInfo
import com.game.boy.R
import com.game.boy.databinding.ItemDsObV4Binding

/**
 * Adapter to display sku
 */
class SkuAdapter
    : ActivityViewModel<SkuInfo, SkuAdapter.ViewHolder>(
    defaultOrdering = BuildFlavor.current.defaultOrdering()
) {

    // Position of the highlighted row in the sorted list; -1 matches no position, so no row is
    // styled as selected.
    var selectedIndex: Int = -1

    override fun getLayoutId() =  R.layout.item_ds_ob_v4

    inner class ViewHolder(val binding: ItemDsObV4Binding) : BaseViewHolder(binding.root)

    override fun submitList(newList: List<SkuInfo>) {
        /**
         * selectedIndex is computed against this reordered list, not newList, so it matches the
         * positions the base class binds.
         */
        val uList = SkuOrdering.sortWeeklyLast(newList)

        val trialIndex =  uList
            .indexOfFirst { sku -> sku.isTrial }
        /**
         * A trial SKU takes precedence over a promoted one: for [promoted, trial] the selection is
         * 1.
         */
        if(trialIndex >= 0){
            selectedIndex = trialIndex
            super.submitList(uList)
            return
        }

        val promotedIndex = uList
            .indexOfFirst { sku -> sku.isPromoted }

        selectedIndex = if(promotedIndex >= 0){
            promotedIndex
        }else{
            // With neither trial nor promoted SKUs the last row is chosen; an empty list gives
            // lastIndex -1, meaning no selection.
            uList.lastIndex
        }
        super.submitList(uList)
    }

    override fun createViewHolder(view: View): ViewHolder {
        // The row is inflated against the given view as parent for layout params but not attached;
        // view must be a ViewGroup or the cast throws.
        val binding =
            ItemDsObV4Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
        return ViewHolder(binding)
    }

    override fun bindHolder(
        holder: ViewHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        isPromoted: Boolean,
        extraDescription: String?,
        isLast: Boolean,
        isHighlighted: Boolean,
        isTrial: Boolean,
        isShowExtra: Boolean
    ) {
        val context = holder.itemView.context
        val isSelected = selectedIndex == position
        val binding = holder.binding

        // Bind basic information
        holder.binding.apply {
            tvPrice.text = price
            // Matching is case-sensitive and checked in the order Monthly, Weekly, Yearly; any
            // other name falls back to the lifetime strings.
            tvTitle.text = when {
                displayName.contains("Monthly") -> context.getString(R.string.monthly_plan)
                displayName.contains("Weekly") -> context.getString(R.string.weekly_plan)
                displayName.contains("Yearly") -> context.getString(R.string.yearly_plan)
                else -> context.getString(R.string.lifetime_plan)
            }
            tvFormat.text = when {
                displayName.contains("Monthly") -> context.getString(R.string.monthly_description)
                displayName.contains("Weekly") -> context.getString(R.string.weekly_description)
                displayName.contains("Yearly") -> context.getString(R.string.yearly_description)
                else -> context.getString(R.string.lifetime_description)
            }
        }

        // Weekly SKUs that carry an extraDescription swap the standard item layout for the trial
        // layout, whose description color also follows the selection.
        if (displayName.contains("Weekly") && extraDescription != null) {
            holder.binding.apply {
                ViewUtils.show(layoutTrial)
                ViewUtils.hide(clItem)
                tvTrial.text = binding.root.context.getString(R.string.try_1_3_days)
                tvTrialDescription.text = binding.root.context.getString(R.string.weekly_description)
                tvTrialDescription.setTextColor(
                    ColorResources.getColor(
                        binding.root.context,
                        if (isSelected) R.color.tw_blue_default else R.color.app_text_dark
                    )
                )
            }
        }

        val background = if (isSelected) {
            DrawableUtils.load(
                context,
                R.drawable.item_ds_ob_v4_selected_bkg,
            )
        } else {
            DrawableUtils.load(
                context,
                R.drawable.item_ds_ob_v4_bkg,
            )
        }

        holder.binding.tvFormat.setTextColor(
            ColorResources.getColor(
                binding.root.context,
                if (isSelected) R.color.tw_blue_default else R.color.app_text_dark
            )
        )

        // Bind selected status
        holder.binding.apply {
            root.background = background
            ivBestOffer.isVisible = displayName.contains("Lifetime")
        }

        // Adjust height and width of root layout
        holder.binding.root.updateLayoutParams<ViewGroup.LayoutParams> {
            // Height is 9% of the screen height, truncated: a 2000 px screen gives 180 px rows.
            height = (ScreenSize.height * 0.09).toInt()
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Handle click event
        val consumableOffers = item.sku.offers()

        // consumable items with offers use the item click handler
        if (isShowExtra && item.isConsumable && !consumableOffers.isNullOrEmpty())
            // When isShowExtra is set, consumable SKUs with non-empty offers go to onItemClick,
            // and all others go through the trial check. The listener is replaced on every bind,
            // so the position it captures stays current.
            holder.itemView.setOnClickListener {
                handleClick(position, item, it)
            }
        else
            holder.itemView.setOnClickListener {
                handleClickUnlessTrial(isTrial, position, item, it)
            }

    }

    private fun handleClickUnlessTrial(
        isTrial: Boolean,
        pos: Int,
        item: SkuInfo,
        view: View
    ) {
        // Taps on trial rows are dropped; only non-trial rows reach onTrialClick.
        if(isTrial) {
            return
        }

        onTrialClick?.invoke(pos, item)
    }

    private fun handleClick(
        pos: Int,
        item: SkuInfo,
        view: View
    ) {
        onItemClick?.invoke(pos, item)
    }

    // Sets the selection without a range check and rebinds the whole list, so both the old and the
    // new selected rows redraw.
    fun updateSelection(index: Int) {
        this.selectedIndex = index
        notifyDataSetChanged()
    }
}
