/*
 * A single-selection product list on the two-line system layout. It uses the base class defaults,
 * so submitList always replaces all rows in the given order. After that it reports the first
 * product that has a zero-priced phase. bindHolder marks the row at selectedPosition and replaces
 * the base tap handler.
 */
package store

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseViewHolder
import co.solvaza.library.objects.SkuInfo

/**
 * Product rows with one selected row: title and price in text1/text2. The price of the first
 * product with a free trial goes to the trial price listener.
 */
class SkuSelectionViewModel : ActivityViewModel<SkuInfo, BaseViewHolder>() {
    /**
     * -1 selects no row; setSelectedPosition redraws every row to move the mark.
     */
    private var selectedPosition = -1
    private var onTrialPrice: ((String) -> Unit)? = null

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setOnTrialPriceListener(listener: (String) -> Unit) {
        onTrialPrice = listener
    }

    override fun getLayoutId() = android.R.layout.simple_list_item_2

    override fun createViewHolder(view: View) =
        BaseViewHolder(LayoutInflater.from(view.context).inflate(getLayoutId(), view as ViewGroup, false))

    override fun submitList(newList: List<SkuInfo>) {
        super.submitList(newList)
        // Scans newList in the order given and reports that product's formattedPrice, not a trial
        // phase price. Nothing is reported when no product qualifies or no listener is set.
        newList.firstOrNull { it.sku.skuDetails.subscriptionOfferDetails.orEmpty().any { offer ->
            offer.pricingPhases.pricingPhaseList.any { phase -> phase.priceAmountMicros == 0L } } }
            ?.let { onTrialPrice?.invoke(it.formattedPrice) }
    }

    override fun bindHolder(
        holder: BaseViewHolder, position: Int, item: SkuInfo, price: String, subscriptionPeriod: String,
        displayName: String, description: String, isPromoted: Boolean, freeTrialPeriod: String?,
        isHeader: Boolean, isHighlighted: Boolean, isOwned: Boolean, longClickEnabled: Boolean
    ) {
        holder.itemView.findViewById<TextView>(android.R.id.text1)?.text = item.iapItem?.title ?: displayName
        holder.itemView.findViewById<TextView>(android.R.id.text2)?.text = item.iapItem?.parseFormat(price) ?: price
        holder.itemView.isSelected = position == selectedPosition
        // isOwned comes from the base isOwnedOneTime, so owned one-time rows ignore taps here too.
        holder.itemView.setOnClickListener { if (!isOwned) onItemClick?.invoke(position, item) }
    }
}
