/*
 * Displays store products from a list the caller passes in and reports taps to one listener.
 * setItems clears and refills that same ArrayList, so the caller's list changes too. attachTo adds
 * a linear layout manager only when the view has none. Each bind takes the price text from
 * getProductName, formats it through the row's iapItem when one is present, and looks up the
 * position when the tap happens.
 */
package store

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.getProductName
import co.solvaza.library.objects.SkuInfo
import com.android.billingclient.api.BillingClient

/**
 * Store rows inflated from itemLayoutId: the config title in text1 and the formatted price in
 * text2. Subscription rows are disabled while a subscription is owned.
 */
class StoreAdapter(private val items: ArrayList<SkuInfo>, private val itemLayoutId: Int) :
    RecyclerView.Adapter<StoreAdapter.ViewHolder>() {
    /**
     * Changing it redraws nothing; rows pick up the new value at their next bind.
     */
    var isSubscribed = false
    private var onItemClick: ((Int, SkuInfo) -> Unit)? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun attachTo(listView: RecyclerView) {
        if (listView.layoutManager == null) listView.layoutManager = LinearLayoutManager(listView.context)
        listView.adapter = this
    }

    fun setItems(newItems: List<SkuInfo>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int, SkuInfo) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val price = item.sku.skuDetails.getProductName()
        holder.itemView.findViewById<TextView>(android.R.id.text1)?.text = item.iapItem?.title ?: item.displayName
        holder.itemView.findViewById<TextView>(android.R.id.text2)?.text = item.iapItem?.parseFormat(price) ?: price
        // A disabled row's view does not react to taps, so its click listener does not run for
        // them.
        holder.itemView.isEnabled =
            !(isSubscribed && item.sku.skuDetails.productType == BillingClient.ProductType.SUBS)
        holder.itemView.setOnClickListener {
            // Read at tap time; NO_POSITION for a removed row is ignored.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClick?.invoke(pos, items[pos])
        }
    }
}
