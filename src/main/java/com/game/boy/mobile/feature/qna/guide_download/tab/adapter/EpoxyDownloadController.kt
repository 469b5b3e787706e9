/*
 * Builds the Epoxy models for the download-link screen: a header spanning two columns, then one
 * row per link. isList picks between two modes. List mode keeps only links that have a target and
 * gives the rows alternating backgrounds. The other mode keeps every link and routes row clicks to
 * action. linkGames is the only state and starts as every DownloadLink; updateLinks replaces it
 * and schedules a delayed rebuild.
 */
package com.game.boy.mobile.feature.qna.guide_download.tab.adapter

import android.graphics.Color
import com.airbnb.epoxy.AsyncEpoxyController
import com.game.boy.R
import header.HeaderModel
import links.DownloadLink

class EpoxyDownloadController(
    val isList: Boolean = false,
    val action: () -> Unit = { },
) : AsyncEpoxyController() {

    // Defaults to every DownloadLink constant, so the first build shows the full set before any
    // updateLinks call.
    private var linkGames: List<DownloadLink> = DownloadLink.values().toList()

    override fun buildModels() {
        addHeader()
        addLinks(linkGames)
    }

    private fun addHeader() {
        add(
            HeaderModel()
                .id("Header")
                // The header always takes two spans
                .spanSizeOverride { _, _, _ -> 2 }
        )
    }

    // Ids are the index in links, so two equal links still get distinct ids; after updateLinks, a
    // different link at the same index reuses that id.
    private fun addLinks(links: List<DownloadLink>) {
        links.forEachIndexed { index, link ->
            if (isList) {
                // Skipped links still advance the index, so ids can have gaps, e.g. keeping links
                // 0 and 2 gives ids 0 and 2.
                if (link.target != null) {
                    add(
                        GameLinkModel_()
                            .id(index)
                            .link(link)
                            .layout(R.layout.item_downloading_game_link)
                            .onBind { model, view, position ->
                                // Darker background on every other row
                                if (position % 2 != 0) {
                                    // Position counts the header at 0, so the first link row
                                    // (position 1) gets the darker color and the second (position
                                    // 2) none.
                                    view.root.setBackgroundColor(
                                        Color.parseColor("#272626")
                                    )
                                } else {
                                    // Reset explicitly because row views are recycled, and a view
                                    // colored at an odd position may be rebound at an even one.
                                    view.root.setBackgroundColor(Color.TRANSPARENT)
                                }
                            }
                    )
                }
            } else {
                // This mode also adds links with no target; GameLinkModel sends taps on those to
                // clickAction and opens the host for the rest.
                add(
                    GameLinkModel_()
                        .id(index)
                        .link(link)
                        .clickAction { action.invoke() }
                )
            }
        }
    }

    fun updateLinks(links: List<DownloadLink>) {
        linkGames = links
        // Waits 250 ms, so rapid calls lead to one build with the latest list.
        requestDelayedModelBuild(250)
    }
}
