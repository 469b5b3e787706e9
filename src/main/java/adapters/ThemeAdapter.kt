/*
 * Shows themes in a grid with one extra footer cell after the last theme. The adapter itself keeps
 * two pieces of state, the selected theme and whether premium themes are locked. Each theme cell
 * reads both while it is bound. The diff treats themes as plain equal values, so a change to
 * either state is pushed by notifying the affected rows directly.
 */
package adapters

import ads.AdsManager
import ads.PurchaseManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.billing.support.PurchaseHelper
import app.theme.AppTheme
import com.game.boy.R

/**
 * Theme grid: one cell per theme, then a full-width note on custom themes. Premium themes carry a
 * lock while the user is not entitled; a tap reports the theme and whether it is locked.
 */
class ThemeAdapter(
    initialTheme: AppTheme,
    private val billingManager: PurchaseManager,
    adsManager: AdsManager,
    private val onThemeSelected: (AppTheme, Boolean) -> Unit,
) : ListAdapter<AppTheme, RecyclerView.ViewHolder>(DIFF) {
    /**
     * Marks one row with the selected tick. Only setSelectedTheme changes it.
     */
    private var selectedTheme = initialTheme
    /**
     * Starts locked when the user is not entitled. setLocked updates it later.
     */
    private var locked = !PurchaseHelper.isEntitled(billingManager)

    /**
     * Does nothing when the value is unchanged. Otherwise it rebinds every theme row, from 0 to
     * currentList.size; the footer has no lock and is left out.
     */
    fun setLocked(locked: Boolean) {
        if (this.locked == locked) return
        this.locked = locked
        notifyItemRangeChanged(0, currentList.size)
    }

    /**
     * Rebinds only the old and the new row. indexOf gives -1 for a theme missing from the list,
     * and that row is skipped.
     */
    fun setSelectedTheme(theme: AppTheme) {
        if (selectedTheme == theme) return
        val old = currentList.indexOf(selectedTheme)
        selectedTheme = theme
        if (old >= 0) notifyItemChanged(old)
        currentList.indexOf(theme).takeIf { it >= 0 }?.let { notifyItemChanged(it) }
    }

    /**
     * One more than the theme count for the footer. An empty list still shows the footer alone at
     * position 0.
     */
    override fun getItemCount() = currentList.size + 1

    /**
     * The footer always sits at position currentList.size, just past the last theme.
     */
    override fun getItemViewType(position: Int) = if (position == currentList.size) TYPE_FOOTER else TYPE_THEME

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_FOOTER) {
            FooterHolder(inflater.inflate(R.layout.item_theme_footer, parent, false))
        } else {
            ThemeHolder(inflater.inflate(R.layout.item_theme, parent, false))
        }
    }

    /**
     * The footer fills its text once in its init, so only theme rows need binding here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ThemeHolder) holder.bind(getItem(position))
    }

    inner class ThemeHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvName: TextView = view.findViewById(R.id.tvThemeName)
        private val ivLock: ImageView = view.findViewById(R.id.ivThemeLock)
        private val ivSelected: ImageView = view.findViewById(R.id.ivThemeSelected)

        fun bind(theme: AppTheme) {
            // Worked out at bind time, so the click reports exactly the lock state the row shows.
            // A premium theme while locked gives true; any theme once unlocked gives false.
            val isLockPremium = locked && theme.isPremium
            tvName.setText(theme.labelRes)
            ivLock.visibility = if (isLockPremium) View.VISIBLE else View.GONE
            ivSelected.visibility = if (theme == selectedTheme) View.VISIBLE else View.GONE
            itemView.setOnClickListener { onThemeSelected(theme, isLockPremium) }
        }
    }

    class FooterHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            (view as TextView).text = HtmlCompat.fromHtml(view.context.getString(R.string.desc_theme_custom), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    private companion object {
        const val TYPE_THEME = 0
        const val TYPE_FOOTER = 1

        /**
         * Items compare by equality only. A change in selection or lock is invisible to the diff,
         * which is why the two setters notify rows themselves.
         */
        val DIFF = object : DiffUtil.ItemCallback<AppTheme>() {
            override fun areItemsTheSame(oldItem: AppTheme, newItem: AppTheme) = oldItem == newItem

            override fun areContentsTheSame(oldItem: AppTheme, newItem: AppTheme) = oldItem == newItem
        }
    }
}
