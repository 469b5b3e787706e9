package adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.game.boy.mobile.feature.qna.guide_download.tab.GuideFragment
import com.game.boy.mobile.feature.qna.guide_download.tab.OfflineModeInfoFragment

/**
 * The download guide's two pages: 0 the guide, 1 the offline mode info.
 */
class GuidePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment =
        if (position == 0) GuideFragment() else OfflineModeInfoFragment()
}
