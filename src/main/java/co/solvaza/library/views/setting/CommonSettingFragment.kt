/*
 * Builds a settings list screen. setupViews optionally adds a vertical divider, fills a
 * SettingAdapter with the items from createItemList using layoutId, attaches it to the list view
 * and forwards each tap to onItemClick. Subclasses customize it by overriding those open members.
 * The defaults give an empty list, a divider and a tap handler that does nothing.
 */
package co.solvaza.library.views.setting

import analytics.SettingItem

import layouts.SettingLayouts

import setting.SettingAdapter

import android.os.Bundle

import androidx.recyclerview.widget.DividerItemDecoration

import co.solvaza.library.base.databinding.SettingFragmentBinding
import co.solvaza.library.views.base.CommonBaseFragment

open class CommonSettingFragment :
    CommonBaseFragment<SettingFragmentBinding>(SettingFragmentBinding::class.java) {
    // Override this to provide your actual setting items
    open fun createItemList(): ArrayList<SettingItem> = arrayListOf()

    override fun setupViews(savedInstanceState: Bundle?) {
        // Nothing is set up when binding is null.
        binding?.let { binding ->

            if (shouldShowDivider()) {
                binding.listSetingView.addItemDecoration(
                    DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL
                    )
                )
            }

            // createItemList is called again on every setupViews run, so each run gets its own
            // list.
            val adapter = SettingAdapter(createItemList(), layoutId)
            with(binding) {
                adapter.attachTo(listSetingView)
            }

            adapter.setOnItemClickListener { pos, item ->
                onItemClick(pos, item)
            }
        }
    }

    open val layoutId: Int
        get() = SettingLayouts.settingList

    open fun shouldShowDivider(): Boolean {
        return true
    }

    open fun onItemClick(pos: Int, item: SettingItem) {

    }
}
