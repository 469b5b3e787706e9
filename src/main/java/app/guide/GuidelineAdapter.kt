/*
 * Shows a fixed set of guideline pages in a RecyclerView, one item per drawable in icons. Each
 * item inflates the guideline layout, then binds the same title string, the HTML-formatted
 * feature_list entry at its position and the matching icon loaded with Coil.
 */
package app.guide

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.game.boy.R
import com.game.boy.databinding.FragmentGuidelineBinding

class GuidelineAdapter(private val context: Context) :
    RecyclerView.Adapter<GuidelineAdapter.GuidelineViewHolder>() {
    val icons = arrayOf(
        R.drawable.ic_guideline_1,
        R.drawable.ic_guideline_2,
        R.drawable.ic_guideline_3,
        R.drawable.ic_guideline_4,
    )

    /**
     * The count comes from icons alone, so feature_list must have at least this many entries or
     * binding throws an index error.
     */
    override fun getItemCount() = icons.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GuidelineViewHolder {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        val binding =
            FragmentGuidelineBinding.inflate(
                /* inflater = */ LayoutInflater
                        .from(parent.context),
                /* parent = */ parent,
                /* attachToRoot = */ false
            )
        return GuidelineViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: GuidelineViewHolder,
        position: Int
    ) {
        holder
            .bindGuideline(position)
    }

    /**
     * Inner so it can read the adapter's context and icons.
     */
    inner class GuidelineViewHolder(val binding: FragmentGuidelineBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindGuideline(position: Int) {
            binding.apply {
                tvTitle.text =
                    context.getString(
                        /* resId = */ R.string.welcome_to_jgba_emulators
                    )
                tvSubTitle.text =
                    Html.fromHtml(
                    /* source = */ context.resources.getStringArray(R.array.feature_list)[position],
                    /* flags = */ Html.FROM_HTML_MODE_LEGACY
                )
                // The icon at the same position as the text is used, so the two lists must stay in
                // the same order.
                ivGuide.load(
                    ContextCompat.getDrawable(root.context, icons[position])
                )
            }
        }
    }
}
