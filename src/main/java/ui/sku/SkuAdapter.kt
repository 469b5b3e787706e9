/*
 * Lists SKU cards with index 1 as the full-size centre card, which gets alternate backgrounds and
 * bold text, while every other card shrinks after layout. submitItems moves promoted items into
 * index 1. Clicking a side card swaps it one step toward that slot through moveDown or moveUp,
 * then calls onItemClick. The inner holders edit the shared list and send the change notifications
 * themselves.
 */
package ui.sku

import app.analytics2.getProductName
import util.SizeUtils
import utils.hide
import util.show
import utils.setOnClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.objects.SkuInfo
import com.game.boy.databinding.LayoutItemDsAtLaunchV3Binding

class SkuAdapter : RecyclerView.Adapter<SkuAdapter.SkuViewHolder>() {

    val items = ArrayList<SkuInfo>()
    /**
     * Receives the clicked position and whichever item occupies that position after the move; may
     * be null.
     */
    public var onItemClick: ((position: Int, SkuInfo) -> Unit)? = null

    /**
     * Used only for change notifications; bind and onCardClick compare against the literal 1.
     */
    val promotedPosition = 1

    // Promoted items are swapped into the middle slot.
    fun submitItems(newList: List<SkuInfo>) {
        // With promoted items at 0 and 2, the first is swapped into slot 1, then swapped with
        // itself, then the second replaces it at slot 1, so the last promoted item wins.
        items.clear()
        items.addAll(newList)
        items.forEachIndexed { index, skuInfo ->
            if (skuInfo.isPromoted && items.size > 1) {
                items[index] = items[1]
                items[1] = skuInfo
            }
            notifyItemInserted(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkuViewHolder {
        val binding = LayoutItemDsAtLaunchV3Binding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SkuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SkuViewHolder, position: Int) {
        holder.bind(position, items[position])
    }

    override fun getItemCount() = items.size

    inner class SkuViewHolder(private val binding: LayoutItemDsAtLaunchV3Binding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * -1 means not yet measured; resizeCard caches the first measured size so repeated binds
         * don't shrink the card again.
         */
        var width = -1
        var height = -1

        fun bind(position: Int, sku: SkuInfo) {

            with(binding) {

                // Reset on every bind because recycled holders may still carry centre-card
                // styling.
                frameTop.setBackgroundResource(2131230984)
                frameBottom.setBackgroundResource(2131230974)

                vCurrent.hide()
                tvContentBold.hide()
                tvContent.show()

                if (sku.isPromoted) {
                    ivBestDeal.show()
                    frameTop.setPadding(
                        frameTop.paddingLeft,
                        0,
                        frameTop.paddingRight,
                        frameTop.paddingBottom
                    )
                } else {
                    ivBestDeal.hide()
                }

                // Checked after the promoted branch, so the centre slot's 10 px top padding
                // overrides the promoted 0.
                if (position == 1) {
                    frameTop.setPadding(
                        frameTop.paddingLeft,
                        10,
                        frameTop.paddingRight,
                        frameTop.paddingBottom
                    )
                    frameTop.setBackgroundResource(2131230979)
                    frameBottom.setBackgroundResource(2131230973)

                    vCurrent.show()
                    tvContentBold.show()
                    tvContent.hide()

                    clRoot.apply {
                        // Inside apply, width and height are the layout params' fields, not the
                        // holder's cache; -1 is MATCH_PARENT.
                        layoutParams = layoutParams.apply {
                            height = -1
                            width = -1
                        }
                    }
                } else {
                    // Posted so the card has a real laid-out size before it is scaled.
                    clRoot.post {
                        resizeCard(this@SkuViewHolder, binding)
                    }
                }

                tvPrice.text = sku.sku.price()
                    .getProductName()

                // Checked in this order and the first match wins; a name containing none of the
                // words leaves tvFormat unchanged.
                if (sku.displayName.contains("Weekly")) {
                    tvFormat.text = binding.root.context.getString(2132083856)
                } else if (sku.displayName.contains("Monthly")) {
                    tvFormat.text = binding.root.context.getString(2132083855)
                } else if (sku.displayName.contains("Lifetime")) {
                    tvFormat.text = binding.root.context.getString(2132083840)
                }

                tvContent.text = sku.displayName
                tvContentBold.text = sku.displayName

                root.setOnClick {
                    onCardClick(position, this@SkuViewHolder, this@SkuAdapter, it)
                }

            }
        }

        /**
         * Scales the cached size, so a 400 by 200 card becomes 360 wide and 150 high on every
         * call.
         */
        private fun resizeCard(
            viewHolder: SkuViewHolder,
            binding: LayoutItemDsAtLaunchV3Binding
        ) {
            if (viewHolder.width == -1 && viewHolder.height == -1) {
                viewHolder.width = binding.clRoot.width
                viewHolder.height = binding.clRoot.height
            }

            with(binding.clRoot) {
                layoutParams = layoutParams.apply {
                    height = SizeUtils.roundToInt(viewHolder.height * 0.75)
                    width = SizeUtils.roundToInt(viewHolder.width * 0.9)
                }
            }
        }

        private fun onCardClick(
            position: Int,
            viewHolder: SkuViewHolder,
            skuAdapter: SkuAdapter,
            view: View
        ) {
            // Position 0 moves down and positions above 1 move up; slot 1 stays put. With [A, B,
            // C], clicking 0 gives [B, A, C] and the callback receives (0, B).
            when {
                position < 1 -> {
                    viewHolder.moveDown()
                }
                position > 1 -> {
                    viewHolder.moveUp()
                }
            }

            onItemClick?.invoke(
                position, skuAdapter.items[position]
            )
        }

        /**
         * Swaps with the next item unless already last, then rebinds slot 1 and the old index so
         * centre and side styling follow the move.
         */
        private fun moveDown() {
            layoutPosition.takeIf {
                it < items.size - 1
            }?.let { indexBefore ->
                val tmp = items.removeAt(indexBefore)
                items.add(indexBefore + 1, tmp)
                notifyItemMoved(indexBefore, indexBefore + 1)

                notifyItemChanged(promotedPosition)
                notifyItemChanged(indexBefore)
            }
        }

        /**
         * Swaps with the previous item unless at 0, so [A, B, C] at 2 becomes [A, C, B], then
         * rebinds 1 and 2.
         */
        private fun moveUp() {
            layoutPosition.takeIf {
                it > 0
            }?.let { indexBefore ->
                val tmp = items.removeAt(indexBefore)
                items.add(indexBefore - 1, tmp)
                notifyItemMoved(indexBefore, indexBefore - 1)

                notifyItemChanged(promotedPosition)
                notifyItemChanged(indexBefore)
            }
        }
    }
}
