package com.game.boy

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.swordfish.lemuroid.lib.library.LemuroidLibrary
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LibraryIndexTest {

    /** A ROM folder the test makes is indexed into Game rows by the app's own LemuroidLibrary. */
    @Test
    fun romFolderIsIndexedAndGoneFilesDropped() = runBlocking {
        ApplicationProvider.getApplicationContext<App>()
        shadowOf(Looper.getMainLooper()).idle()
        val koin = GlobalContext.get()
        val roms = koin.get<DirectoriesManager>().getInternalRomsDirectory()
        File(roms, "Pocket Quest.gba").writeBytes(ByteArray(32) { 1 })
        File(roms, "Blocks.gb").writeBytes(ByteArray(32) { 2 })
        File(roms, "broken.gbc").writeBytes(ByteArray(0))
        File(roms, "readme.txt").writeText("not a game")

        val first = koin.get<LemuroidLibrary>().indexLibrary()
        assertEquals(2, first.added)
        assertEquals(1, first.failed)
        val dao = koin.get<RetrogradeDatabase>().b0()
        assertEquals(setOf("Pocket Quest", "Blocks"), dao.g().map { it.title }.toSet())

        File(roms, "Blocks.gb").delete()
        val second = koin.get<LemuroidLibrary>().indexLibrary()
        assertEquals(0, second.added)
        assertEquals(listOf("Pocket Quest"), dao.g().map { it.title })
    }
}
