/*
 * Indexes three ROMs, two for Game Boy and one for Game Boy Advance, and opens the Systems tab. It
 * checks the tiles by system and count through the list's models, then checks the names they show.
 * Tapping the Game Boy tile navigates to the games destination, whose order, header and sort icon
 * are checked next. Each step is polled with waitUntil rather than read once.
 */
package com.game.boy.mobile.feature.categories

import android.view.View
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.gameitem.GameCarouselModel
import com.game.boy.R
import com.game.boy.clearLibrary
import com.game.boy.indexRoms
import com.game.boy.itemView
import com.game.boy.libraryApp
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.models
import com.game.boy.tap
import com.game.boy.texts
import com.game.boy.titles
import com.game.boy.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.swordfish.lemuroid.lib.library.MetaSystemID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J6: the Systems tab lists systems with their game counts; a system opens its games, which can be reversed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class CategoriesTest {

    /**
     * The indexed library is cleared after the test.
     */
    @After
    fun tearDown() = clearLibrary()

    @Test
    fun systemsShowCountsAndOpenTheirGames() {
        libraryApp()
        indexRoms("Pocket Quest.gba", "Blocks.gb", "Pocket Racer.gb")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_systems
        // A lambda, so each use looks up the current recyclerView by id; after navigation the same
        // id finds the games list.
        val list = { main.findViewById<RecyclerView>(R.id.recyclerView) }
        val tiles = { models(list()).filterIsInstance<GameCarouselModel>() }
        waitUntil("the systems") { tiles().size == 2 }
        // The counts follow the file extensions: two .gb files give GB 2, and one .gba file gives
        // GBA 1.
        assertEquals(mapOf(MetaSystemID.GB to 2, MetaSystemID.GBA to 1), tiles().associate { it.directory!!.metaSystem to it.directory!!.count })
        waitUntil("the named tiles") { texts(list()).containsAll(listOf("Game Boy", "Game Boy Advance")) }
        assertFalse(main.findViewById<View>(R.id.ivSort).isShown) // no sort icons on the Systems tab

        // The tap goes to the item view at the GB tile's adapter index, found from the models
        // rather than from a fixed position.
        tap(itemView(list(), models(list()).indexOfFirst { (it as? GameCarouselModel)?.directory?.metaSystem == MetaSystemID.GB }))
        waitUntil("the system's games") { main.findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.navigation_games && titles(list()).isNotEmpty() }
        // Games are listed in ascending title order until the sort icon is tapped.
        assertEquals(listOf("Blocks", "Pocket Racer"), titles(list()))
        assertEquals(listOf("Game Boy"), texts(main.findViewById(R.id.header)))
        assertTrue(texts(list()).containsAll(listOf("Blocks", "Game Boy", "Pocket Racer"))) // list rows: name and system
        tap(main.findViewById(R.id.ivSort)) // reverse order
        waitUntil("the reversed list") { titles(list()) == listOf("Pocket Racer", "Blocks") }
    }
}
