/*
 * Runs LemuroidLibrary.indexLibrary twice over the app's internal ROM folder. On the first pass
 * two ROMs are added, a zero-byte .gbc counts as failed and a .txt file is skipped. After one ROM
 * is deleted, the second pass adds nothing and that ROM's row is gone.
 */
package com.game.boy.shared.library

import com.game.boy.clearLibrary
import com.game.boy.games
import com.game.boy.koin
import com.game.boy.libraryApp
import com.swordfish.lemuroid.lib.library.LemuroidLibrary
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The library index the scan work runs: ROMs of the app's own folder become rows; gone files lose theirs. */
@RunWith(RobolectricTestRunner::class)
class LibraryIndexTest {

    @After
    fun tearDown() = clearLibrary()

    @Test
    fun indexAddsRomsFailsEmptyOnesIgnoresOthersAndDropsDeletedFiles() {
        libraryApp()
        val roms = koin<DirectoriesManager>().getInternalRomsDirectory()
        File(roms, "Pocket Quest.gba").writeBytes(ByteArray(32))
        File(roms, "Blocks.gb").writeBytes(ByteArray(32))
        // A zero-byte ROM is counted in failed, not in added.
        File(roms, "broken.gbc").writeBytes(ByteArray(0))
        // An unknown extension is neither added nor failed, so 2 added and 1 failed account for
        // the other three files.
        File(roms, "readme.txt").writeText("not a game")
        val library = koin<LemuroidLibrary>()

        val first = runBlocking { library.indexLibrary() }
        // The list order is added, failed, duplicated.
        assertEquals(listOf(2, 1, 0), listOf(first.added, first.failed, first.duplicated))
        // The title is the file name without its extension and systemId is the extension, e.g.
        // "Pocket Quest.gba" gives ("Pocket Quest", "gba").
        assertEquals(setOf("Pocket Quest" to "gba", "Blocks" to "gb"), games().map { it.title to it.systemId }.toSet())

        File(roms, "Blocks.gb").delete()
        val second = runBlocking { library.indexLibrary() }
        // The ROM that is still there was indexed on the first pass, so nothing new is added.
        assertEquals(0, second.added)
        // The row for Blocks.gb is dropped because its file no longer exists.
        assertEquals(listOf("Pocket Quest"), games().map { it.title })
    }
}
