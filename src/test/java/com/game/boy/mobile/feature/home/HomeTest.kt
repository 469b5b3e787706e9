/*
 * Robolectric checks of the home screen's sections, its See all link and its search box, run
 * against a library of three indexed ROMs in which Blocks is marked favourite and given a
 * last-played time. setUp builds that library, writes the change through the game DAO, launches
 * MainActivity and waits until the home list shows five titles, so every test starts from that
 * settled list. The tests share the list and main fields that setUp fills, and tearDown clears the
 * library so the next run indexes from scratch.
 */
package com.game.boy.mobile.feature.home

import android.graphics.Bitmap
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.models.GameItemModel
import app.ui.models.SectionHeaderModel
import com.game.boy.R
import com.game.boy.clearLibrary
import com.game.boy.game
import com.game.boy.indexRoms
import com.game.boy.itemView
import com.game.boy.koin
import com.game.boy.libraryApp
import com.game.boy.mobile.feature.home.epoxy.EpoxyHomeController
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.mobile.feature.see_all.SeeAllActivity
import com.game.boy.models
import com.game.boy.tap
import com.game.boy.texts
import com.game.boy.titles
import com.game.boy.waitUntil
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import cover.CoverData
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** J4 home sections and "See all", J5 search by name. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class HomeTest {
    private lateinit var list: RecyclerView
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        libraryApp()
        indexRoms("Pocket Quest.gba", "Blocks.gb", "Pocket Racer.gb")
        // Marking Blocks favourite and giving it a last-played time puts it in the recent and
        // favourite sections as well, which is why five titles are awaited: three Blocks rows plus
        // the two other games.
        runBlocking { koin<RetrogradeDatabase>().gameDao().t(game("Blocks")!!.copy(isFavorite = true, lastPlayed = 1_000L)) }
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        list = main.findViewById(R.id.rvHome)
        waitUntil("the home sections") { titles(list).size == 5 }
    }

    @After
    fun tearDown() = clearLibrary()

    @Test
    fun homeShowsRecentFavouriteAndAllGamesAndSeeAllListsASection() {
        // The sections come in the order recent, favourites, all games, and only the last of them
        // lists all three games.
        assertEquals(listOf("Blocks", "Blocks", "Blocks", "Pocket Quest", "Pocket Racer"), titles(list))
        val headers = models(list).filterIsInstance<SectionHeaderModel>()
        assertEquals(listOf(R.string.recent_games, R.string.nav_favorites, R.string.play_games), headers.map { it.titleRes })

        // The See all button is looked up inside the row bound to the last header, the all-games
        // section, so the started intent should carry SECTION_YOUR_GAMES.
        tap(itemView(list, models(list).indexOf(headers.last())).findViewById(R.id.seeAll))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SeeAllActivity::class.java.name, intent.component?.className)
        assertEquals(EpoxyHomeController.SECTION_YOUR_GAMES, intent.getIntExtra(SeeAllActivity.SECTION_TYPE, -1))

        val seeAll = Robolectric.buildActivity(SeeAllActivity::class.java, intent).setup().get()
        val all = seeAll.findViewById<RecyclerView>(R.id.recyclerView)
        // SeeAllActivity fills its list asynchronously, and sorting before the comparison keeps
        // the check free of whatever order the section uses.
        waitUntil("the section's games") { titles(all).size == 3 }
        assertEquals(listOf("Blocks", "Pocket Quest", "Pocket Racer"), titles(all).sorted())
        assertTrue(texts(all).containsAll(titles(all))) // each row shows its game's name
    }

    @Test
    fun aGameWithBoxArtShowsItInPlaceOfTheDrawnCover() {
        val art = File(main.cacheDir, "racer.png")
        art.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        runBlocking { koin<RetrogradeDatabase>().gameDao().t(game("Pocket Racer")!!.copy(coverFrontUrl = art.path)) }
        // This is a lambda rather than a value because the row's index can move as the list
        // rebinds after the DAO update.
        val boxArtRow = { models(list).indexOfFirst { (it as? GameItemModel)?.game?.coverFrontUrl == art.path } }
        waitUntil("the row with box art") { boxArtRow() >= 0 }
        val row = itemView(list, boxArtRow())
        val cover = row.findViewById<ImageView>(R.id.cover_image)
        // The wait ends only once the image has a drawable that is not a CoverData, the drawn
        // cover that the box art replaces.
        waitUntil("the box art") { cover.drawable != null && cover.drawable !is CoverData }
    }

    @Test
    fun searchKeepsGamesWhoseTitleHoldsTheTypedText() {
        // The padded upper-case text still matches both Pocket games, so the filter trims the
        // query and ignores case, and Blocks drops out.
        main.findViewById<EditText>(R.id.input_edittext).setText(" POCKET ")
        waitUntil("the filtered list") { titles(list).size == 2 }
        assertEquals(listOf("Pocket Quest", "Pocket Racer"), titles(list))
    }
}
