/*
 * Tests a game's menu on the home list: adding to favourites and removing from the favourites tab,
 * renaming with a blank name refused, and deleting. Each test indexes two ROMs into a fresh
 * library and builds MainActivity. choose builds the context menu the row's menu icon would show
 * and performs the picked item directly. waitUntil then polls the stored game by title until the
 * change lands, and clearLibrary after each test empties the library for the next.
 */
package app.gamelist

import android.view.Menu
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.android.internal.view.menu.ContextMenuBuilder
import com.game.boy.R
import com.game.boy.clearLibrary
import com.game.boy.dialogView
import com.game.boy.game
import com.game.boy.idleMain
import com.game.boy.indexRoms
import com.game.boy.itemView
import com.game.boy.libraryApp
import com.game.boy.mobile.feature.dialog.EditNameDialog
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.tap
import com.game.boy.texts
import com.game.boy.titles
import com.game.boy.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J7 favourites, J8 rename, J9 delete: from a game's menu on the home list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class GameMenuTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        libraryApp()
        indexRoms("Pocket Quest.gba", "Blocks.gb")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = clearLibrary()

    /** The menu the window builds for the game row's menu icon, as a tap on it opens it; then [item] is chosen. */
    private fun choose(title: String, item: Int) {
        val list = main.findViewById<RecyclerView>(R.id.rvHome)
        waitUntil("$title on the home list") { title in titles(list) }
        val menu = ContextMenuBuilder(main)
        // itemView is asked for the title's index in titles plus 2, the row position it uses. Menu
        // items are then matched by their shown text, so a missing item makes first() throw.
        itemView(list, titles(list).indexOf(title) + 2).findViewById<android.view.View>(R.id.action_icon).createContextMenu(menu)
        val chosen = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == main.getString(item) }
        // FLAG_PERFORM_NO_CLOSE runs the item's action without closing the menu, which lets rename
        // be chosen twice; idleMain lets the action's main-thread work finish.
        menu.performItemAction(chosen, Menu.FLAG_PERFORM_NO_CLOSE)
        idleMain()
    }

    @Test
    fun favouriteIsSetFromTheMenuAndRemovedFromTheFavouritesTab() {
        choose("Pocket Quest", R.string.context_menu_add_to_favorites)
        waitUntil("the favourite saved") { game("Pocket Quest")!!.isFavorite }

        // Setting selectedItemId switches tabs as a tap would. The favourites list is looked up
        // again on each poll, since the tab's view may not exist yet.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_favorites
        val list = { main.findViewById<RecyclerView>(R.id.recyclerView) }
        waitUntil("the favourites list") { list().childCount == 1 }
        tap(list().getChildAt(0).findViewById(R.id.infoIcon))
        // The confirmation dialog is found by the name FavoriteDialog.
        val confirm = dialogView(main, "FavoriteDialog")!!
        assertTrue(texts(confirm).contains("Remove this game from your favorites?"))
        tap(confirm.findViewById(R.id.btnRemove))
        waitUntil("the favourite cleared") { !game("Pocket Quest")!!.isFavorite }
    }

    @Test
    fun renameSavesTheNewTitle() {
        choose("Pocket Quest", R.string.context_menu_rename)
        // Rename chosen again while its dialog is open opens no second one.
        choose("Pocket Quest", R.string.context_menu_rename)
        assertEquals(1, main.supportFragmentManager.fragments.count { it is EditNameDialog })
        val dialog = dialogView(main, "EditNameDialog")!!
        val name = dialog.findViewById<EditText>(R.id.etName)
        // A name of spaces alone is refused with an error on the field. A real name then replaces
        // the old title, so a lookup by the old title returns null.
        name.setText("   ")
        tap(dialog.findViewById(R.id.btnSave))
        assertNotNull(name.error)
        name.setText("Pocket Saga")
        tap(dialog.findViewById(R.id.btnSave))
        waitUntil("the new title saved") { game("Pocket Saga") != null }
        assertNull(game("Pocket Quest"))
    }

    @Test
    fun deleteRemovesTheGamesRow() {
        // Removing the game from the device deletes its stored entry, so a lookup by its title
        // turns null.
        choose("Blocks", R.string.context_menu_remove_from_device)
        waitUntil("the row removed") { game("Blocks") == null }
    }
}
