/*
 * Opens the game menu by touching the menu key on the right pad, then works through the cheats
 * screen as a user would. It adds three cheats, switches one off, renames one and deletes one. It
 * checks what CheatManager stored for the game's core, then Apply's result. That result is handed
 * back to the game screen by hand, and only the enabled cheat must reach the retro fragment.
 */
package com.game.boy.mobile.feature.gamemenu

import android.app.Activity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.retro.RetroFragment
import com.game.boy.R
import com.game.boy.mobile.feature.game.GameActivity
import com.game.boy.mobile.feature.game.addGame
import com.game.boy.mobile.feature.game.resetAppGlobals
import com.game.boy.mobile.feature.game.settle
import com.game.boy.mobile.feature.game.tapGameOnHome
import com.game.boy.mobile.feature.game.waitFor
import com.game.boy.mobile.feature.gamemenu.cheat.GameMenuCheatsFragment
import com.game.boy.mobile.feature.game.playApp
import com.swordfish.lemuroid.lib.cheat.CheatManager
import com.swordfish.lemuroid.lib.library.SystemCoreConfig
import com.swordfish.lemuroid.lib.library.db.entity.Game
import config.ConfigRepository
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J14, J15: the menu key opens the game menu; cheats are added, edited, switched, deleted, saved and applied. */
@RunWith(RobolectricTestRunner::class)
class GameMenuCheatsTest {
    /**
     * Koin and WorkManager singletons are dropped after the test.
     */
    @After
    fun tearDown() = resetAppGlobals()

    /**
     * After the click, the main looper's clock is advanced by 700 ms, so that work the click
     * posts, including delayed work, runs before the next step.
     */
    private fun click(view: View) {
        view.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
    }

    /**
     * Waits for a dialog with this tag in the fragment's child manager and returns its view.
     */
    private fun Fragment.dialog(name: String) = waitFor { childFragmentManager.findFragmentByTag(name) as? DialogFragment }.requireView()

    /**
     * Fills in the open add-cheat dialog and saves it, for both new and edited cheats.
     */
    private fun Fragment.fillCheat(name: String, code: String) = dialog("DialogAddCheat").run {
        findViewById<EditText>(R.id.etCheatName).setText(name)
        findViewById<EditText>(R.id.etCheatCode).setText(code)
        click(findViewById(R.id.btnSave))
    }

    @Test
    fun menuKeyOpensCheatsWhoseAppliedListReachesTheEmulator() {
        val app = playApp()
        val (_, intent) = tapGameOnHome(addGame(app))
        val screen = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
        val menuKey = waitFor { screen.binding.rightgamepad.getChildAt(0)?.takeIf { it.width > 0 } }
        // Uses the same pad geometry as PlayGameTest: an 8 dp margin and a side equal to the
        // smaller dimension less both margins, touched at 0.7 across and 0.9 down.
        val m = 8 * app.resources.displayMetrics.density
        val side = minOf(menuKey.width, menuKey.height) - 2 * m
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            menuKey.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, m + 0.7f * side, m + 0.9f * side, 0))
        }
        // The menu is started for a result; its intent carries the game and core config used
        // below.
        val menuIntent = waitFor { shadowOf(screen).nextStartedActivityForResult }.intent
        assertEquals(GameMenuActivity::class.java.name, menuIntent.component?.className)
        val game = menuIntent.getSerializableExtra("EXTRA_GAME") as Game
        val core = menuIntent.getSerializableExtra("EXTRA_SYSTEM_CORE_CONFIG") as SystemCoreConfig

        // First visit: the cheat guideline shows once.
        val menu = Robolectric.buildActivity(GameMenuActivity::class.java, menuIntent).setup().get()
        val guideline = waitFor { menu.supportFragmentManager.findFragmentByTag("DialogGuidelineCheat") as? DialogFragment }
        // The preference is read with true as its default, so false means the guideline has stored
        // that it was shown.
        assertFalse(GlobalContext.get().get<ConfigRepository>().getBoolean("PREF_CHEAT_CODE", true))
        // dismissNow removes the dialog at once, before the cheats screen is used.
        guideline.dismissNow()

        val cheats = (menu.supportFragmentManager.findFragmentById(R.id.navigation) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as GameMenuCheatsFragment
        val root = cheats.requireView()
        // The first cheat is added through btnAdd, and later ones through btnAddNewCode, giving
        // Lives, Timer and Oops at rows 0 to 2.
        click(root.findViewById(R.id.btnAdd))
        cheats.fillCheat("Lives", "00A-17B")
        click(root.findViewById(R.id.btnAddNewCode))
        cheats.fillCheat("Timer", "0C3-D2F")
        click(root.findViewById(R.id.btnAddNewCode))
        cheats.fillCheat("Oops", "FFF")
        val list = root.findViewById<RecyclerView>(R.id.rvCheat)
        // Scrolls first because view holders exist only for rows that are laid out.
        fun row(i: Int) = waitFor { list.scrollToPosition(i); list.findViewHolderForAdapterPosition(i) }.itemView
        click(row(1).findViewById(R.id.ivCb)) // Timer off
        // Edit mode is entered before the row edit and delete icons are used.
        click(root.findViewById(R.id.tvEdit))
        click(row(0).findViewById(R.id.ivEdit))
        cheats.fillCheat("Lives x9", "00A-17B")
        // Oops, at row 2, is deleted once the second button of the confirm dialog is tapped.
        click(row(2).findViewById(R.id.ivDelete))
        click(cheats.dialog("TwoButtonDialog").findViewById(R.id.btnSecond))
        settle()

        val saved = runBlocking { GlobalContext.get().get<CheatManager>().loadCheats(game, core.coreID) }
        // What is stored before Apply: the edited name, Timer kept but off, and Oops gone, in list
        // order.
        assertEquals(listOf("Lives x9" to true, "Timer" to false), saved.map { it.name to it.enabled })

        click(root.findViewById(R.id.btnApply))
        val result = shadowOf(menu)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val json = result.resultIntent.getStringExtra("RESULT_SET_CHEAT_CODE")!!
        // The result JSON holds both saved cheats, the disabled one included.
        assertEquals(2, JSONArray(json).length())
        // Robolectric does not deliver the menu's result by itself, so the result is passed to the
        // game screen by hand.
        shadowOf(screen).receiveResult(menuIntent, Activity.RESULT_OK, result.resultIntent)
        val retro = screen.supportFragmentManager.findFragmentByTag("retro") as RetroFragment
        // Of the two cheats returned, only the enabled one, Lives x9, reaches the retro fragment.
        assertEquals(listOf("00A-17B"), retro.cheats.map { it.code })
    }
}
