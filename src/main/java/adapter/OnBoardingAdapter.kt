/*
 * Shows the onboarding pager's pages as full-size ImageViews, each filled with one solid colour
 * picked by position.
 */
package adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** The onboarding pager's three pages: one full-size picture each. */
open class OnBoardingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Page colours in order. Their count drives getItemCount, so adding a colour adds a page.
     */
    private val pages = intArrayOf(Color.rgb(38, 50, 120), Color.rgb(120, 38, 60), Color.rgb(30, 100, 60))

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        ImageView(parent.context).apply {
            // ViewPager2 requires every page to fill it with MATCH_PARENT, so the view is sized
            // here.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder.itemView as ImageView).setBackgroundColor(pages[position])
}
