/*
 * Binds the search bar row of an Epoxy list, made of a search icon and a text input. bind logs a
 * search analytics event when the icon is tapped and when the input gains focus. It swaps the icon
 * drawable according to iconActive and keeps one caller-supplied TextWatcher attached at a time by
 * tracking it in the holder.
 */
package app.ui.models

import analytics.Analytics
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsEvents
import analytics.events.AnalyticsParams
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import app.common.logDebug
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.game.boy.R

@EpoxyModelClass(layout = R.layout.model_search_field)
abstract class SearchFieldModel : EpoxyModelWithHolder<SearchFieldModel.SearchFieldHolder>() {

    @EpoxyAttribute
    var iconActive: Boolean? = null

    @EpoxyAttribute
    var onSearchClick: (() -> Unit)? = null

    @EpoxyAttribute
    lateinit var textWatcher: TextWatcher

    override fun bind(holder: SearchFieldHolder) {
        try {
            holder.icon?.setOnClickListener {
                Analytics.logEvent(
                    AdsEventTracker.searchEvent(),
                    hashMapOf(
                        AnalyticsParams.ACTION to AnalyticsEvents.SEARCH))
                onSearchClick?.invoke()
            }

            holder.input?.imeOptions = EditorInfo.IME_ACTION_DONE

            // A recycled holder still carries the watcher from its last bind. Removing it before
            // adding the new one stops watchers from piling up, which would make one keystroke
            // reach several of them.
            holder.boundWatcher?.let { holder.input?.removeTextChangedListener(it) }
            holder.input?.addTextChangedListener(textWatcher)
            holder.boundWatcher = textWatcher

            holder.input?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->

                if (hasFocus) {
                    Analytics.logEvent(
                        AdsEventTracker.searchEvent(),
                        hashMapOf(
                            AnalyticsParams.ACTION to AnalyticsEvents.SEARCH))
                }
            }

            // Only iconActive == true picks the blue icon; null and false both give the plain one.
            holder.icon?.setImageResource(
                if (iconActive == true)
                    R.drawable.ic_search_blue
                else
                    R.drawable.ic_search
            )
        } catch (e: Exception) {
            e.message?.let {
                it.logDebug("Exception")
            }
        }
    }

    class SearchFieldHolder : EpoxyHolder() {
        var icon: ImageView? = null
            private set

        var input: EditText? = null
            private set

        /**
         * Holds the watcher added in the latest bind. It has a public setter so the model can
         * replace it on each bind.
         */
        var boundWatcher: TextWatcher? = null

        override fun bindView(itemView: View) {
            icon = itemView.findViewById(R.id.search_icon)
            input = itemView.findViewById(R.id.input_edittext)
        }
    }
}
