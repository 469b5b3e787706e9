/*
 * Keeps the product rows of a store list, optionally sorted by defaultOrdering and diffed with
 * diffCallback, and binds them through the subclass. submitList replaces the rows.
 * onBindViewHolder sets the row's tap and long-tap handlers, derives the price, period and trial
 * texts from the first subscription offer and hands them to bind, which casts the holder to VH and
 * calls bindHolder. The screen supplies listeners through the setters, and onItemClick prefers the
 * selection listener over the buy listener.
 */
package store

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseViewHolder
import co.solvaza.library.objects.SkuInfo
import com.android.billingclient.api.BillingClient

/**
 * Base of the store screens' product lists: holds the rows, binds each with its price texts and
 * routes taps (purchase, consume on long tap, selection) to the listeners the screen sets.
 */
abstract class ActivityViewModel<T : SkuInfo, VH : BaseViewHolder>(
    val flavor: String? = null,
    val itemConfig: String? = null,
    val defaultOrdering: Comparator<in SkuInfo>? = null,
    val diffCallback: DiffUtil.ItemCallback<SkuInfo>? = null
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Stored as SkuInfo but read back as T by an unchecked cast in onBindViewHolder, so each row
     * must be a T.
     */
    protected val items = mutableListOf<SkuInfo>()

    /** Set while a product of the item config is owned. */
    var hasIapItem = false
    /**
     * Changed only by setLongClickEnabled; also passed to bind for the row's display.
     */
    private var longClickEnabled = false
    private var itemClick: ((Int, SkuInfo) -> Unit)? = null
    private var longClick: ((Int, SkuInfo) -> Unit)? = null
    private var skuSelected: ((Int, SkuInfo) -> Unit)? = null
    val onItemLongClick get() = longClick
    val onSkuSelected get() = skuSelected

    /** A tap goes to the screen's selection listener; without one, the binder buys the row. */
    val onItemClick: ((Int, SkuInfo) -> Unit)?
        get() = onSkuSelected ?: itemClick
    /**
     * Aliases with no storage of their own: requireOnITemClick, onConsumableItemClick and
     * consumableClickListener return the long-tap listener, and the rest return onItemClick.
     */
    val requireOnITemClick get() = onItemLongClick
    val onConsumableItemClick get() = onItemLongClick
    val onDisabledItemClick get() = onItemClick
    val onTrialClick get() = onItemClick
    val onItemClickListener get() = onItemClick
    fun consumableClickListener() = onItemLongClick
    fun itemClickListener() = onItemClick

    fun setOnItemClick(listener: (Int, SkuInfo) -> Unit) { itemClick = listener }
    fun setOnItemLongClick(listener: (Int, SkuInfo) -> Unit) { longClick = listener }
    fun setLongClickEnabled(enabled: Boolean) { longClickEnabled = enabled }
    fun setOnSkuSelectedListener(listener: (Int, SkuInfo) -> Unit) { skuSelected = listener }
    /**
     * This setter and the next two set the selection listener, not itemClick, so once any of them
     * has been called onItemClick no longer uses what setOnItemClick set.
     */
    fun setOnItemClickListener(listener: (Int, SkuInfo) -> Unit) = setOnSkuSelectedListener(listener)
    fun setOnItemSelected(listener: (Int, SkuInfo) -> Unit) = setOnSkuSelectedListener(listener)
    fun setOnSkuClickListener(listener: (Int, SkuInfo) -> Unit) = setOnSkuSelectedListener(listener)

    abstract fun getLayoutId(): Int

    abstract fun createViewHolder(view: View): VH

    /**
     * With no diffCallback the whole list is swapped and redrawn; otherwise the change is computed
     * against a snapshot of the old rows.
     */
    open fun submitList(newList: List<SkuInfo>) {
        val list = defaultOrdering?.let { newList.sortedWith(it) } ?: newList
        val callback = diffCallback
        if (callback == null) {
            items.clear(); items.addAll(list); notifyDataSetChanged(); return
        }
        // A snapshot, so the diff callback still sees the old rows after items is refilled.
        val old = items.toList()
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = list.size
            override fun areItemsTheSame(o: Int, n: Int) = callback.areItemsTheSame(old[o], list[n])
            override fun areContentsTheSame(o: Int, n: Int) = callback.areContentsTheSame(old[o], list[n])
        })
        // Rows are replaced before dispatching, so the adapter's count already matches the new
        // list when the notifications arrive.
        items.clear(); items.addAll(list)
        diff.dispatchUpdatesTo(this)
    }

    fun getItem(position: Int): SkuInfo = items[position]

    override fun getItemCount() = items.size

    /**
     * The layout id doubles as the view type, so all rows share one type.
     */
    override fun getItemViewType(position: Int) = getLayoutId()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = createViewHolder(parent)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position] as T
        val details = item.sku.skuDetails
        // Only the first offer's phases are used, and the list is empty for a one-time product.
        // For phases [P1W at 0, P1M at 4990000 micros], the period passed on is P1M and the trial
        // period is P1W.
        val phases = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList.orEmpty()
        // The row's tap; a screen's bindHolder may replace it, and rows it leaves alone keep this one.
        holder.itemView.setOnClickListener { if (!isOwnedOneTime(item)) onItemClick?.invoke(position, item) }
        // Returns longClickEnabled, so the long tap is consumed only when long taps are enabled.
        holder.itemView.setOnLongClickListener {
            if (longClickEnabled) onItemLongClick?.invoke(position, item)
            longClickEnabled
        }
        // The tenth argument marks a header row (ZennoToAdapter's isHorizontal/isHeader); no product list holds one.
        bind(
            holder, position, item, item.formattedPrice, phases.lastOrNull()?.billingPeriod ?: "",
            item.displayName, details.description, item.isPromoted,
            phases.firstOrNull { it.priceAmountMicros == 0L }?.billingPeriod,
            false, item.iapItem?.isPromoted == true, isOwnedOneTime(item), longClickEnabled
        )
    }

    // An owned one-time product ignores taps (no re-buy); an owned subscription stays tappable.
    private fun isOwnedOneTime(item: SkuInfo) = hasIapItem && !item.sku.purchases.isNullOrEmpty() &&
        item.sku.skuDetails.productType != BillingClient.ProductType.SUBS

    /**
     * Casts the holder to VH without a check and forwards every argument to bindHolder.
     */
    @Suppress("UNCHECKED_CAST")
    open fun bind(
        holder: BaseViewHolder, position: Int, item: T, price: String, subscriptionPeriod: String,
        displayName: String, description: String, isPromoted: Boolean, freeTrialPeriod: String?,
        isHeader: Boolean, isHighlighted: Boolean, isOwned: Boolean, longClickEnabled: Boolean
    ) = bindHolder(
        holder as VH, position, item, price, subscriptionPeriod, displayName, description, isPromoted,
        freeTrialPeriod, isHeader, isHighlighted, isOwned, longClickEnabled
    )

    /**
     * Does nothing here, so a subclass that does not override it leaves rows unfilled apart from
     * the click handlers.
     */
    open fun bindHolder(
        holder: VH, position: Int, item: T, price: String, subscriptionPeriod: String,
        displayName: String, description: String, isPromoted: Boolean, freeTrialPeriod: String?,
        isHeader: Boolean, isHighlighted: Boolean, isOwned: Boolean, longClickEnabled: Boolean
    ) {
    }
}
