/*
 * Binds SkuInfo purchase options into list rows, styling a header row apart from plan rows and
 * marking one row as selected with a tick, a bordered background and a pulsing scale. The base
 * class calls bind, which casts the holder and hands every argument to bindItem. Selection lives
 * in selectedPosition, which bindItem reads and setSelectedPosition rewrites before rebinding all
 * rows. Plan rows look up their product in the parsed IAP item config to pick trial, title or
 * lifetime wording. Taps go to the consumable callback or the regular item callback depending on
 * the item and flags.
 */
package zennoto

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.updateLayoutParams
import app.billing.support.ScreenSize
import store.ActivityViewModel
import app.base.BaseViewHolder
import co.solvaza.library.objects.IAPItem
import co.solvaza.library.objects.SkuInfo
import com.android.billingclient.api.BillingClient
import com.game.boy.R
import com.game.boy.databinding.ItemZennoToObBinding
import res.StateHolder
import app.utils.visible
import logging.Logger
import unnamed.ProductDiffUtils

/**
 * The SkuInfo diff callback is handed to the base class for comparing list versions.
 */
class ZennoToAdapter : ActivityViewModel<SkuInfo, ZennoToAdapter.ViewHolder>(
    diffCallback = ProductDiffUtils.skuInfoDiffCallback()
) {

    /**
     * Holds the generated binding so bindItem can reach the row's views directly.
     */
    inner class ViewHolder(val binding: ItemZennoToObBinding) : BaseViewHolder(binding.root)

    override fun bind(
        holder: BaseViewHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        arePlansEnabled: Boolean,
        tag: String?,
        isHeader: Boolean,
        canEdit: Boolean,
        canPlayConfetti: Boolean,
        viewAllenabled: Boolean,
    ) {
        /**
         * The cast requires the holder to come from createViewHolder; any other BaseViewHolder
         * type throws ClassCastException.
         */
        bindItem(
            holder as ViewHolder, position, item, price, subscriptionPeriod,
            displayName, description, arePlansEnabled, tag, isHeader, canEdit, canPlayConfetti, viewAllenabled
        )
    }

    override fun createViewHolder(view: View): ViewHolder {
        // The passed view must be a ViewGroup or the cast throws; with attachToRoot false it only
        // supplies layout params and the row stays detached.
        val binding: ItemZennoToObBinding = ItemZennoToObBinding.inflate(
            LayoutInflater.from(view.context),
            view as ViewGroup,
            false
        )
        return ViewHolder(binding)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_direct_store_ob
    }

    override fun submitList(newList: List<SkuInfo>) {
        super.submitList(newList)
    }

    /**
     * -1 means no row is selected; a header bound at position 0 also moves it forward by one.
     */
    private var selectedPosition = -1


    fun bindItem(
        holder: ViewHolder,
        position: Int,
        item: SkuInfo,
        price: String,
        subscriptionPeriod: String,
        displayName: String,
        description: String,
        arePlansEnabled: Boolean,
        tag: String?,
        isHeader: Boolean,
        canEdit: Boolean,
        canPlayConfetti: Boolean,
        viewAllenabled: Boolean,
    ) {
        val context = holder.itemView.context
        // The config is parsed again on every bind from the string form of the pair's second
        // value.
        val subItems = IAPItem.parseItems(StateHolder.iapItemsConfig().second.toString())
        // This is computed before a header can bump selectedPosition, so the bump only affects
        // rows bound afterwards.
        val isSelected = selectedPosition == position

        holder.binding.apply {
            if (isHeader) {
                root.background = AppCompatResources.getDrawable(context, R.drawable.bg_item_direct_store_header_ob)
                tvPrice.text = item.iapItem?.title
                tvPrice.setTextColor(Color.parseColor("#B8B8B8"))
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                // A header in the first row shifts the selected position by one
                if (position == 0) {
                    // Example: selectedPosition 0 with a header at row 0 becomes 1, so the first
                    // plan row below the header shows as selected.
                    selectedPosition++
                }
            } else {
                tvPrice.text = price
                val animatorSet = AnimatorSet()

                // Every plan row starts a pulse; for unselected rows the listener keeps scale at
                // 1, so only the selected row visibly grows.
                animateScale(root, isSelected, animatorSet)

                val backgroundDrawable = if (isSelected) AppCompatResources.getDrawable(context, R.drawable.bg_discount_store_border) else AppCompatResources.getDrawable(context, R.drawable.bg_item_direct_store)

                val ivRadioDrawable = if (isSelected) R.drawable.ic_tick_ob_selected else R.drawable.ic_tick_ob_unselected
                ivRadio.setImageResource(ivRadioDrawable)
                root.background = backgroundDrawable

                root.updateLayoutParams {
                    // Row height is 10.5% of screen height, so a 2000 px tall screen gives 210 px
                    // rows.
                    height = (ScreenSize.height * 0.105).toInt()
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }

                root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // On a 1080 x 2000 px screen the side margins are 75 px, the top is 25 px, and
                    // only the last row gets a 23 px bottom margin so the list ends with a gap.
                    setMargins(
                        (ScreenSize.width * 0.06944444444).toInt(),
                        (ScreenSize.height * 0.01275).toInt(),
                        (ScreenSize.width * 0.06944444444).toInt(),
                        if (position == itemCount - 1) {
                            (ScreenSize.height * 0.01175).toInt()
                        } else 0
                    )
                }

                // Any exception here is logged, and the row keeps whatever texts and sizes were
                // already set.
                try {
                    // Only SUBS and INAPP change the labels; any other type leaves tvPrice showing
                    // the price.
                    when (item.sku.d().productType) {
                        BillingClient.ProductType.SUBS -> {
                            // Matches the config entry whose item equals this product's id; with
                            // no match the row keeps the plain price.
                            val subProduct =
                                subItems.firstOrNull {
                                    it.item ==
                                            item.sku.d().productId
                                }
                            if (subProduct != null) {
                                // Promoted plans show trial wording plus a format line built from
                                // the price and the title, and only this branch makes tvFormat
                                // visible.
                                if (item.isPromoted) {
                                    tvFreeTrial.text = context.getString(R.string.free_trial)
                                    tvPrice.text = context.getString(R.string.trial_for_week)
                                    tvFormat.text =
                                        String.format(
                                            context.getString(R.string.trial_format),
                                            price,
                                            item.iapItem?.title
                                        )
                                    tvFormat.visible()
                                } else {
                                    tvFreeTrial.text = item.iapItem?.title
                                    tvFreeTrial.letterSpacing = 0.2f
                                    tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 31f)
                                }
                            }
                        }

                        BillingClient.ProductType.INAPP -> {
                            val inAppProduct =
                                subItems.firstOrNull {
                                    it.type == BillingClient.ProductType.INAPP
                                }
                            if (inAppProduct != null) {
                                tvFreeTrial.text = context.getString(R.string.life_time)
                                tvFreeTrial.letterSpacing = 0.2f
                                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 31f)
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.d(e)
                }
            }
        }
        // Consumable items with a non-empty sku.c() go to the consumable callback, but only while
        // view-all is enabled.
        if (viewAllenabled && item.isConsumable && !item.sku.c().isNullOrEmpty()) {
            holder.itemView.setOnClickListener {
                onConsumableItemClick?.invoke(position, item)
            }
        } else {
            holder.itemView.setOnClickListener {
                // While confetti may play, taps on the row are ignored.
                if (!canPlayConfetti) {
                    onItemClick?.invoke(position, item)
                }
            }
        }
    }

    fun animateScale(view: View, increase: Boolean, set: AnimatorSet) {
        val decelerateInterpolator = AccelerateDecelerateInterpolator()

        // The animator is not kept, so each bind starts a new endless pulse on the same view.
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(
                ScaleAnimationListener(
                    view,
                    increase,
                )
            )
            duration = 500L // 500ms for each direction, 1000ms total for a full cycle
            interpolator = decelerateInterpolator
            repeatMode = ValueAnimator.REVERSE  // This will make the animation go back and forth
            repeatCount = ValueAnimator.INFINITE  // This will make the animation repeat indefinitely
            start()  // Start the animator
        }
    }

    fun setSelectedPosition(position: Int) {
        // Rebinding every row lets both the old and the new selected row update their tick, border
        // and scale.
        selectedPosition = position
        notifyDataSetChanged()
    }
}
