/*
 * Lets the player view, add, edit, toggle and delete cheat codes for one game, then hands the
 * final list back to the calling activity. The game and core config come from the host activity's
 * intent extras, and if either is missing the activity is asked to finish. The adapter's current
 * list is the working copy. Each edit builds a new list and submits it, and only after the adapter
 * commits that list does it call saveCheats, which stores a snapshot through the CheatManager.
 * Apply sends the list as JSON in the activity result and finishes the activity.
 */
package com.game.boy.mobile.feature.gamemenu.cheat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.billing.support.toJson2
import app.cheat.ui.CheatAdapter
import app.coroutines.launchWhenFragmentState
import app.library.ui.OnBoardingViewModel
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsEvents
import analytics.events.AnalyticsParams
import com.game.boy.R
import com.game.boy.databinding.FragmentCheatsBinding
import com.game.boy.mobile.feature.dialog.TwoButtonDialog
import com.fenrelia.gopro.base_lib.base.BaseFragment
import com.swordfish.lemuroid.lib.cheat.CheatCode
import com.swordfish.lemuroid.lib.cheat.CheatManager
import com.swordfish.lemuroid.lib.library.SystemCoreConfig
import com.swordfish.lemuroid.lib.library.db.entity.Game
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import analytics.Analytics
import resources.ColorResources
import extensions.onClick

class GameMenuCheatsFragment :
    BaseFragment<FragmentCheatsBinding>(FragmentCheatsBinding::class.java) {
    /**
     * Set only in loadGameExtras; saveCheats returns early while this or coreConfig is null.
     */
    private var game: Game? = null
    private var coreConfig: SystemCoreConfig? = null
    private var editMode = false
    private val cheatManager: CheatManager by inject()
    /**
     * Holds the cheats loaded at start; later edits live in the adapter's list, not in this one.
     */
    private val cheats = ArrayList<CheatCode>()
    private val saveMutex = Mutex()
    /**
     * Lazy, so the adapter is built on its first use, which may be in setupViews2 or in the load
     * coroutine.
     */
    private val cheatAdapter: CheatAdapter by lazy {
        createAdapter()
    }

    private val viewModel: OnBoardingViewModel by viewModels()

    private fun createAdapter(): CheatAdapter {
        return CheatAdapter().apply {
            // Each callback copies currentList and changes the entry at the given index. It saves
            // inside the submitList commit callback, so saveCheats reads the updated list rather
            // than the previous one.
            onUpdate = { cheat, index ->
                val dialog = DialogAddCheat(cheat.name, cheat.code) { title, code ->
                    val current = currentList.toMutableList()
                    // copy keeps the enabled flag and any other fields, and replaces only the name
                    // and the code.
                    current[index] = current[index].copy(name = title, code = code)
                    submitList(current) {
                        saveCheats()
                    }
                }
                dialog.showNow(childFragmentManager, DialogAddCheat::class.java.simpleName)
                childFragmentManager.beginTransaction().commit()
            }

            onCheck = { cheat, index ->
                val current = currentList.toMutableList()
                current[index] = current[index].copy(enabled = cheat.enabled)
                submitList(current) {
                    saveCheats()
                }
            }
            onDelete = { cheat, index ->
                val dialog = TwoButtonDialog.newInstance(
                    desc = R.string.confirm_code_delete,
                    first = R.string.no,
                    second = R.string.delete
                )
                dialog.onSecondClick = {
                    val current = currentList.toMutableList()
                    current.removeAt(index)
                    submitList(current) {
                        saveCheats()
                    }
                }


                dialog.showNow(childFragmentManager, TwoButtonDialog::class.simpleName)
            }
        }
    }

    private fun showAddCheatDialog() {
        val dialog = DialogAddCheat { title, code ->
            val current = cheatAdapter.currentList.toMutableList()
            // New cheats are appended as enabled. The first argument is the count of cheats loaded
            // at start, and it does not change as cheats are added or removed in this session.
            current.add(CheatCode(cheats.size, title, true, code))
            cheatAdapter.submitList(current) {
                saveCheats()
            }
        }
        dialog.showNow(childFragmentManager, DialogAddCheat::class.java.simpleName)
        childFragmentManager.beginTransaction().commit()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // The extras are read first. If they are missing the activity is asked to finish, but the
        // rest of the view setup still runs.
        loadGameExtras()
        setupViews2()
        setupEditButton()
    }

    private fun setupEditButton() = binding?.apply {
        tvEdit.onClick {
            // The flag is mirrored into the adapter. The label switches between the done and edit
            // strings, each with its own colour resource.
            editMode = !editMode
            cheatAdapter.editMode = editMode
            if (editMode) {
                tvEdit.text = getString(R.string.title_done)
                tvEdit.setTextColor(
                    ColorResources.getColor(
                        root.context,
                        R.color.color_2962FF
                    )
                )
            } else {
                tvEdit.text = getString(R.string.edit)
                tvEdit.setTextColor(
                    ColorResources.getColor(
                        root.context,
                        R.color.color_47852C
                    )
                )
            }
        }
    }

    private fun setupViews2() = binding?.apply {
        rvCheat.adapter = cheatAdapter
        // Keeps the empty view and the list view mutually exclusive whenever the adapter reports a
        // new list.
        cheatAdapter.onListChanged = {
            binding?.clEmpty?.isVisible = it.isEmpty()
            binding?.clListCheat?.isVisible = it.isNotEmpty()
        }
        btnAdd.onClick { showAddCheatDialog() }
        btnAddNewCode.onClick { showAddCheatDialog() }
        // Two analytics events are sent first. The same JSON of the current list is then placed in
        // the result under RESULT_SET_CHEAT_CODE before the activity finishes.
        btnApply.onClick {
            Analytics.tracking(
                AdsEventTracker.cheatAction,
                mapOf(
                    AnalyticsParams.ACTION to AnalyticsEvents.APPLY
                )
            )
            Analytics.tracking(
                AdsEventTracker.cheatCodes,
                mapOf(
                    AnalyticsParams.ITEM to cheatAdapter.currentList.toList().toJson2()
                )
            )
            val intent = Intent()
            intent.putExtra(
                "RESULT_SET_CHEAT_CODE",
                cheatAdapter.currentList.toList().toJson2()
            )
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    private fun loadGameExtras() {
        val extras = activity?.intent?.extras

        // The as? cast yields null rather than throwing if the extra is absent or of another type.
        this.game =
            extras?.getSerializable("EXTRA_GAME") as? Game

        this.coreConfig =
            extras?.getSerializable("EXTRA_SYSTEM_CORE_CONFIG") as? SystemCoreConfig

        val coreConfig = coreConfig
        val game = game
        if (game == null || coreConfig == null) {
            activity?.finish()
            return
        }
        // Loading waits until the fragment is at least CREATED. The loaded cheats are appended to
        // this list, submitted, and the empty and list views are set to match.
        launchWhenFragmentState(Lifecycle.State.CREATED) {
            cheats.addAll(cheatManager.loadCheats(game, coreConfig.coreID))
            cheatAdapter.submitList(cheats)
            binding?.clEmpty?.isVisible = cheats.isEmpty()
            binding?.clListCheat?.isVisible = cheats.isNotEmpty()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Persists the adapter's current cheats for this game and core.
    private fun saveCheats() {
        // Without a game and a core config there is nothing to key the saved cheats by, so such
        // edits stay only in the adapter.
        val game = game ?: return
        val coreConfig = coreConfig ?: return
        val snapshot = cheatAdapter.currentList.toTypedArray()
        lifecycleScope.launch {
            // Storage runs off the main thread; the list is read when saveCheats is called and
            // saves are written one at a time in call order.
            saveMutex.withLock {
                withContext(Dispatchers.IO) {
                    cheatManager.saveCheats(
                        game,
                        coreConfig.coreID,
                        snapshot
                    )
                }
            }
        }

    }
}
