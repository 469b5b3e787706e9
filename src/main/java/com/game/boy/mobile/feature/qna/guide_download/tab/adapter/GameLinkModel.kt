/*
 * Epoxy model for one download-link row, whose bind splits on whether link has a target. Without a
 * target the row shows a placeholder background, an empty title and the tvAnother text, and taps
 * go to clickAction. With a target it shows the host and its logo, and taps log an analytics event
 * and open the host through a chooser. unbind clears the click listener and image, and LinkHolder
 * finds its views once per holder.
 */
package com.game.boy.mobile.feature.qna.guide_download.tab.adapter

import analytics.Analytics
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.game.boy.App
import com.game.boy.R
import common.onExternalLinkOpened
import app.common.openUrlWithChooser
import resources.ColorResources
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import app.billing.support.loadImage
import links.DownloadLink
import utils.hide
import utils.setOnClick
import util.show

@EpoxyModelClass(layout = R.layout.item_downloading_game_link)
abstract class GameLinkModel : EpoxyModelWithHolder<GameLinkModel.LinkHolder>() {

    /**
     * bind reads this first, so a model added without link(...) throws
     * UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var link: DownloadLink

    /**
     * Only used for links without a target; when null, taps on those rows do nothing.
     */
    @EpoxyAttribute
    var clickAction: (() -> Unit)? = null

    override fun bind(holder: LinkHolder) {
        super.bind(holder)
        // Both branches set the background, title, tvAnother visibility and click handler, so a
        // recycled holder keeps none of the previous row's values.
        if (link.target == null) {
            holder.ivLink.setBackgroundColor(Color.parseColor("#2E2A2A"))
            holder.tvTitle.text = null
            holder.root.setOnClick {
                dispatchClick()
            }
            holder.tvAnother.show()
        } else {
            holder.tvAnother.hide()
            holder.ivLink.setBackgroundColor(Color.TRANSPARENT)
            holder.tvTitle.text = link.host
            val logo = link.logo
            // The drawable is resolved with holder.root's context; a null logo skips that lookup
            // and passes null to loadImage.
            loadImage(
                holder.ivLink,
                logo?.let {
                    ColorResources.getDrawable(holder.root.context, it)
                })
            holder.root.setOnClick {
                openLink(it)
            }
        }
    }

    private fun dispatchClick() {
        clickAction?.invoke()
    }

    private fun openLink(view: View) {
        App.setExternalLaunch(true)
        Analytics.logEvent(
            AdsEventTracker.linkClickEvent(),
            mapOf(AnalyticsParams.ACTION to link.host)
        )
        val context = view.context
        context.openUrlWithChooser("http://" + link.host, "")
        context.onExternalLinkOpened()
    }

    /**
     * Clearing the image matters because the no-target branch sets none, so a reused view would
     * otherwise still show the previous logo.
     */
    override fun unbind(holder: LinkHolder) {
        super.unbind(holder)
        holder.root.setOnClickListener(null)
        holder.ivLink.setImageDrawable(null)
    }

    class LinkHolder : EpoxyHolder() {

        lateinit var root: View

        lateinit var tvTitle: TextView
        lateinit var tvAnother: TextView
        lateinit var ivLink: ImageView

        /**
         * Runs once when a holder is created, so bind does no view lookups.
         */
        override fun bindView(itemView: View) {
            root = itemView
            ivLink = itemView.findViewById(R.id.image_logo)
            tvTitle = itemView.findViewById(R.id.game_number)
            tvAnother = itemView.findViewById(R.id.game_name)
        }
    }
}
