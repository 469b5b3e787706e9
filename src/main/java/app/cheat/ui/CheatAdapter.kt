/*
 * Shows cheat codes in a RecyclerView list followed by one footer row. submitList feeds the list
 * in, and each change reports the whole list to onListChanged and rebinds every row. Each cheat
 * row passes its item and its position at bind time to onCheck, onUpdate or onDelete. editMode
 * switches rows between a checkbox and edit/delete buttons, and changing it rebinds everything.
 */
package app.cheat.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.game.boy.R
import com.game.boy.databinding.ItemCheatBinding
import com.game.boy.databinding.LayoutHomeFooterBinding
import com.swordfish.lemuroid.lib.cheat.CheatCode
import extensions.onClick

/**
 * Each callback defaults to a no-op, so a caller can leave out any action it does not handle.
 */
class CheatAdapter(
    editMode: Boolean = false,
    updateCheat: (CheatCode, Int) -> Unit = { cheatCode: CheatCode, index: Int -> ignoreUpdate(cheatCode, index) },
    check: (CheatCode, Int) -> Unit = { cheatCode: CheatCode, index: Int -> ignoreCheck(cheatCode, index) },
    delete: (CheatCode, Int) -> Unit = { cheatCode: CheatCode, index: Int -> ignoreDelete(cheatCode, index) }
) : ListAdapter<CheatCode, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CheatCode>() {
            override fun areItemsTheSame(oldInfo: CheatCode, newInfo: CheatCode): Boolean = oldInfo.id == newInfo.id

            // The enabled flag is not compared here, so a change to enabled alone is not a content
            // change. The full refresh in onCurrentListChanged still redraws the checkbox.
            override fun areContentsTheSame(oldInfo: CheatCode, newInfo: CheatCode): Boolean = oldInfo.id == newInfo.id
                    && oldInfo.name == newInfo.name && oldInfo.description == newInfo.description
        }

        private fun ignoreList(list: List<CheatCode>) {}
        private fun ignoreCheck(gameInfo: CheatCode, index: Int) {}
        private fun ignoreUpdate(gameInfo: CheatCode, index: Int) {}
        private fun ignoreDelete(gameInfo: CheatCode, index: Int) {}
    }
    // The setter rebinds all rows so the button visibility follows the new mode.
    var editMode = editMode
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var onUpdate: (CheatCode, Int) -> Unit = updateCheat
    var onCheck: (CheatCode, Int) -> Unit = check
    var onDelete: (CheatCode, Int) -> Unit = delete

    private val cheatViewType = 0
    private val footerViewType = 1

    var onListChanged: (List<CheatCode>) -> Unit = { list: List<CheatCode> -> ignoreList(list) }
    // The footer takes the extra last slot, so an empty list still shows one row.
    override fun getItemCount(): Int {
        // +1 vì phải có footer
        return currentList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // The position equal to the list size is the footer, one past the last cheat.
            currentList.size -> footerViewType
            else -> cheatViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CheatViewHolder -> {
                // If the list is swapped between layout and bind, the position can fall outside
                // currentList. The exception is logged instead of crashing.
                try {
                    holder.bind(currentList[position], position)
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            footerViewType -> {
                val binding =
                    LayoutHomeFooterBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                FooterViewHolder(binding)
            }
            else -> {
                val binding =
                    ItemCheatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CheatViewHolder(binding)
            }
        }
    }

    // Runs after each submitted list is committed, whether or not DiffUtil found changes.
    override fun onCurrentListChanged(
        previousList: MutableList<CheatCode>,
        currentList: MutableList<CheatCode>
    ) {
        super.onCurrentListChanged(previousList, currentList)
        onListChanged.invoke(currentList)
        // This rebinds every row, including the footer and rows DiffUtil left untouched.
        this.notifyDataSetChanged()
    }

    inner class CheatViewHolder(val binding: ItemCheatBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The position passed to the callbacks is the one from this bind. It stays valid because
         * every list change rebinds all rows.
         */
        fun bind(cheatCode: CheatCode, position: Int) {
            with(binding) {
                // In edit mode, edit and delete are shown and the checkbox is hidden. Outside edit
                // mode it is the reverse.
                ivEdit.isVisible = editMode
                ivDelete.isVisible = editMode
                ivCb.isVisible = !editMode
                tvCheatName.text = cheatCode.name
                ivCb.setImageResource(if (cheatCode.enabled) R.drawable.cb_on else R.drawable.cb_off)

                // The listener gets a copy with enabled flipped; the adapter's own item is not
                // changed until a new list is submitted.
                ivCb.onClick {
                    onCheck.invoke(cheatCode.copy(enabled = !cheatCode.enabled), position)
                }

                ivEdit.onClick {
                    onUpdate.invoke(cheatCode, position)
                }

                ivDelete.onClick {
                    onDelete.invoke(cheatCode, position)
                }
            }
        }
    }

    // The footer layout is only inflated. onBindViewHolder never binds it.
    inner class FooterViewHolder(val binding: LayoutHomeFooterBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }
}
