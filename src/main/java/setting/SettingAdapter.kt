/*
 * Shows settings rows from a list the caller passes in and reports taps to one listener. attachTo
 * gives the RecyclerView a linear layout manager only when it has none, then installs the adapter.
 * Each bind fills the row's text and icon, and sets a click listener that looks up the row's
 * position when the tap happens.
 */
package setting

import analytics.SettingItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Settings rows inflated from layoutId: the title in text1 and the icon, when set, in icon.
 */
class SettingAdapter(private val items: ArrayList<SettingItem>, private val layoutId: Int) :
    RecyclerView.Adapter<SettingAdapter.ViewHolder>() {
    /**
     * Null until setOnItemClickListener is called; taps before that do nothing.
     */
    private var onItemClick: ((Int, SettingItem) -> Unit)? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun attachTo(listView: RecyclerView) {
        if (listView.layoutManager == null) listView.layoutManager = LinearLayoutManager(listView.context)
        listView.adapter = this
    }

    fun setOnItemClickListener(listener: (Int, SettingItem) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(android.R.id.text1)?.text = item.title
        // An icon of 0 means none, and the image view is not touched.
        if (item.icon != 0) holder.itemView.findViewById<ImageView>(android.R.id.icon)?.setImageResource(item.icon)
        holder.itemView.setOnClickListener {
            // Read at tap time, so a moved row reports its current position; a removed row gives
            // NO_POSITION and the tap is dropped.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClick?.invoke(pos, items[pos])
        }
    }
}
