/*
 * Shows a list of SkuInfo purchase options as rows and tracks one highlighted row by its position.
 * submitList reorders incoming items with SkuOrdering.sortWeeklyLast, picks the starting highlight
 * from that reordered list, then passes the list to the base ActivityViewModel, which calls
 * bindHolder for each row with prepared strings and flags. bindHolder reads the shared
 * selectedIndex to style each row, so the highlight and the row order must come from the same
 * submitList call. setSelectedIndex lets callers move the highlight later and redraw the rows.
 */
package app.pricing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import store.ActivityViewModel
import app.base.BaseViewHolder
import app.billing.support.ScreenSize
import app.billing.support.SkuOrdering
import unnamed.BuildFlavor
import resources.ColorResources
import app.content.res.DrawableResources
import utils.hide
import util.show
import co.solvaza.library.objects.SkuInfo
import com.game.boy.R
import com.game.boy.databinding.ItemDsObV3Binding

/**
 * Adapter hiển thị danh sách gói đăng ký.
 * Có trạng thái chọn, auto chọn gói trial, gói promote hoặc gói cuối danh sách.
 */
class SkuListAdapter :
        ActivityViewModel<SkuInfo, SkuListAdapter.SkuViewHolder>(
                flavor = BuildFlavor.flavor
        ) {

        /** Index of the currently highlighted SKU (visual only). */
        private var selectedIndex: Int = -1

        /** Update the highlighted index for visual selection. */
        fun setSelectedIndex(index: Int) {
                // There is no bounds check: -1 or any index past the end matches no position in
                // bindHolder, so no row is highlighted.
                selectedIndex = index
                // Every row is rebound, because both the previously highlighted row and the new
                // one must change their background and text colour.
                notifyDataSetChanged()
        }

        override fun getLayoutId(): Int {
                return R.layout.item_ds_ob_v3
        }

        inner class SkuViewHolder(val binding: ItemDsObV3Binding) : BaseViewHolder(binding.root)

        override fun createViewHolder(view: View): SkuViewHolder {
                /**
                 * The given view is used as the parent only for layout parameters; attachToRoot
                 * false means the inflated row is not added to that parent here.
                 */
                return SkuViewHolder(
                        ItemDsObV3Binding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
                )
        }

        override fun submitList(list: List<SkuInfo>) {
                // The highlight is chosen from the sorted list, not the input, so its index
                // matches the positions that bindHolder later receives.
                val sorted = SkuOrdering.sortWeeklyLast(list)
                // Pre-select the first trial, else the first promoted item, else the last item
                when {
                        // A trial wins over a promotion. For [weekly, monthly promoted, yearly]
                        // with no trial, the index becomes 1; with neither a trial nor a promotion
                        // it becomes 2, the last index. An empty list gives lastIndex -1, so
                        // nothing is highlighted.
                        sorted.any { it.isTrial() } ->
                                selectedIndex = sorted.indexOfFirst { it.isTrial() }
                        sorted.any { it.isPromoted() } ->
                                selectedIndex = sorted.indexOfFirst { it.isPromoted() }
                        else -> selectedIndex = sorted.lastIndex
                }

                // selectedIndex is already set at this point, so the rows bound after this call
                // use the new highlight.
                super.submitList(sorted)
        }

        override fun bindHolder(
                holder: SkuViewHolder,
                position: Int,
                item: SkuInfo,
                price: String,
                subscriptionPeriod: String,
                displayName: String,
                description: String,
                isNoTrialPeriod: Boolean,
                trialFormat: String?,
                isDayDiscount: Boolean,
                isPromoted: Boolean,
                isCompatible: Boolean,
                onItemClickEnabled: Boolean
        ) {
                val context = holder.itemView.context
                val isSelected = (selectedIndex == position)
                with(holder.binding) {
                        tvPrice.text = price
                        // The checks run in order, so a name containing both "Monthly" and
                        // "Weekly" gets the monthly title. Any name that matches none of the three
                        // is titled as lifetime.
                        tvTitle.text = when {
                                displayName.contains("Monthly") -> context.getString(R.string.monthly)
                                displayName.contains("Weekly") -> context.getString(R.string.weekly)
                                displayName.contains("Yearly") -> context.getString(R.string.yearly)
                                else -> context.getString(R.string.lifetime)
                        }

                        tvFormat.text = when {
                                displayName.contains("Monthly") -> context.getString(R.string.money_mo)
                                displayName.contains("Weekly") -> context.getString(R.string.money_wk)
                                displayName.contains("Yearly") -> context.getString(R.string.money_yr)
                                else -> context.getString(R.string.money_lifetime)
                        }

                        // Both branches set visibility, so a recycled row that showed a trial
                        // item, or a regular one, is always switched to the right layout.
                        if (trialFormat != null) {
                                layoutTrial.show()
                                clItem.hide()
                                tvTrial.text = root.context.getString(R.string.purchased_success)
                                tvTrialDescription.text = root.context.getString(R.string.money_wk)

                        } else {
                                layoutTrial.hide()
                                clItem.show()
                        }

                        val backgroundRes =
                                if (isSelected) R.drawable.background_gradient
                                else R.drawable.background_alpha_15

                        tvFormat.setTextColor(
                                ColorResources.getColor(
                                        root.context,
                                        if (isSelected) R.color.color_white_alpha_80
                                        else R.color.color_white_alpha_15
                                )
                        )

                        val drawable =
                                if (isSelected) DrawableResources.getDrawable(context, backgroundRes)
                                else DrawableResources.getDrawable(context, backgroundRes)
                        root.background = drawable

                        // Only a literal "Lifetime" in the name shows this view, while the title
                        // and format above fall back to lifetime for any unmatched name.
                        ivBestOffer.visibility =
                                if (displayName.contains("Lifetime")) {
                                        View.VISIBLE
                                } else {
                                        View.GONE
                                }

                        root.apply {
                                val params = layoutParams
                                // Row height is 9% of ScreenSize.height, truncated to an integer;
                                // a height of 2000 gives 180. Reassigning layoutParams makes the
                                // view apply the new size.
                                params.height = (ScreenSize.height * 0.09).toInt()
                                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                                layoutParams = params
                        }

                        // Each branch sets a listener, so a recycled row never keeps the click
                        // behaviour of the item it showed before.
                        if (onItemClickEnabled && item.isConsumable() && !item.sku.c().isNullOrEmpty()) {
                                holder.itemView.setOnClickListener {
                                        consumableClickListener()?.invoke(position, item)
                                }
                        } else {
                                holder.itemView.setOnClickListener {
                                        if (!isCompatible) itemClickListener()?.invoke(position, item)
                                }
                        }
                }
        }
}
