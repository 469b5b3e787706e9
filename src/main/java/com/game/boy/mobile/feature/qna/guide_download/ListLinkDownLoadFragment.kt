/*
 * Shows every DownloadLink entry as a full-width row in a RecyclerView that uses a two-column
 * grid. In setupViews the fragment attaches the adapter of a lazily built EpoxyDownloadController
 * and then gives the controller the full enum list.
 */
package com.game.boy.mobile.feature.qna.guide_download

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.library.ui.OnBoardingViewModel
import com.game.boy.databinding.FragmentListLinkDownloadBinding
import com.game.boy.mobile.feature.qna.guide_download.tab.adapter.EpoxyDownloadController
import com.fenrelia.gopro.base_lib.base.BaseFragment
import links.DownloadLink

class ListLinkDownLoadFragment :
    BaseFragment<FragmentListLinkDownloadBinding>(FragmentListLinkDownloadBinding::class.java) {
    private val viewModel: OnBoardingViewModel by viewModels()

    /**
     * Lazy, so one controller instance backs both the adapter assignment and the updateLinks call
     * that follows it.
     */
    private val controller by lazy {
        createController()
    }

    private fun createController(): EpoxyDownloadController {
        return EpoxyDownloadController(true)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding?.apply {
            with(rvLinkDownLoad) {
                layoutManager = GridLayoutManager(context, 2)
                // This cast always succeeds because the previous line has just assigned a
                // GridLayoutManager.
                val gridLayoutManager = layoutManager as GridLayoutManager
                // Every item spans the full width of the two-column grid.
                gridLayoutManager.spanSizeLookup =
                    object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int = 2
                    }
                adapter = controller.adapter
                // Passes all DownloadLink values, in declaration order.
                controller.updateLinks(DownloadLink.values().toList())
            }
        }
    }
}
