/*
 * Checks the main screen's library actions against a fake storage provider: scanning a picked
 * folder, adding one picked file, and replacing the ROM folder after a warning. setUp installs the
 * provider and writes a Games folder holding one ROM and one text file. launchMain can first
 * persist a tree permission so that a ROM folder already exists. fabItem opens the floating menu
 * and taps an entry, and pick answers the picker request the screen just made. Results are read as
 * text from dialogs found by their tag.
 */
package com.game.boy.mobile.feature.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.view.View
import android.widget.TextView
import com.game.boy.R
import com.game.boy.StorageProvider
import com.game.boy.StorageProvider.Companion.documentUri
import com.game.boy.StorageProvider.Companion.treeUri
import com.game.boy.clearLibrary
import com.game.boy.dialogView
import com.game.boy.game
import com.game.boy.idleMain
import com.game.boy.libraryApp
import com.game.boy.mobile.feature.qna.QnAActivity
import com.game.boy.tap
import com.game.boy.texts
import com.game.boy.waitUntil
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** J1 scan a ROM folder, J2 add one game file, J3 change the ROM folder: from the main screen's buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class LibraryScanTest {
    private lateinit var storage: File
    private lateinit var main: MainActivity
    /**
     * These are the read and write grants used when a tree permission is persisted, and pick adds
     * them to each picker result.
     */
    private val grant = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION

    @Before
    fun setUp() {
        storage = StorageProvider.install()
        File(storage, "Games").mkdirs()
        File(storage, "Games/Pocket Quest.gba").writeBytes(ByteArray(32))
        File(storage, "Games/readme.txt").writeText("notes")
    }

    @After
    fun tearDown() = clearLibrary()

    private fun launchMain(folder: String? = null) {
        // A persisted permission on the folder's tree URI acts as a ROM folder chosen before
        // launch.
        folder?.let { libraryApp().contentResolver.takePersistableUriPermission(treeUri(it), grant) }
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleMain()
    }

    private fun fabItem(id: Int) {
        tap(main.findViewById(R.id.fab_main))
        tap(main.findViewById(id))
    }

    /** The system picker answers the screen's last request with [uri]. */
    private fun pick(action: String, uri: Uri) {
        // Fails fast if the screen's last request was for a different picker action, then replies
        // with RESULT_OK and persistable grants so the app can keep the URI.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(action, request.intent.action)
        val result = Intent().setData(uri).addFlags(grant or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result)
        idleMain()
    }

    private fun dialog(tag: String): View? = dialogView(main, tag)

    private fun awaitDialog(tag: String): List<String> {
        waitUntil(tag) { dialog(tag) != null }
        return texts(dialog(tag)!!)
    }

    private fun folders() = main.contentResolver.persistedUriPermissions.map { it.uri }

    @Test
    fun scanPicksTheFolderIndexesItThenReportsNoNewGames() {
        // The empty .gbc file is expected to count as one failed file and readme.txt not to count
        // at all, giving 1 added and 1 failed.
        File(storage, "Games/broken.gbc").createNewFile()
        launchMain()
        fabItem(R.id.v_scan)
        pick(Intent.ACTION_OPEN_DOCUMENT_TREE, treeUri("Games"))

        val result = awaitDialog("NewsGameDialog")
        assertTrue(result.toString(), result.containsAll(listOf("1 game added", "1 file failed", "0 files already added", "Download guide")))
        val uri = DocumentsContract.buildDocumentUriUsingTree(treeUri("Games"), "Games/Pocket Quest.gba")
        assertEquals(uri.toString(), game("Pocket Quest")?.fileUri)

        tap(dialog("NewsGameDialog")!!.findViewById(R.id.btnDone))
        fabItem(R.id.v_scan) // the folder is kept: scans at once
        assertTrue(awaitDialog("TwoButtonDialog").containsAll(listOf(main.getString(R.string.games_not_found), "Guide", "Scan")))
        tap(dialog("TwoButtonDialog")!!.findViewById(R.id.btnFirst))
        assertEquals(QnAActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun scanOfALargeFolderReportsItsGames() {
        File(storage, "Many").mkdirs()
        // All 1200 files sit in one folder, and the report must count every one of them.
        repeat(1200) { File(storage, "Many/Game $it.gba").writeBytes(ByteArray(32)) }
        launchMain()
        fabItem(R.id.v_scan)
        pick(Intent.ACTION_OPEN_DOCUMENT_TREE, treeUri("Many"))
        assertTrue(awaitDialog("NewsGameDialog").contains("1200 games added"))
    }

    @Test
    fun addGameMovesThePickedFileIntoTheRomFolderAndIndexesIt() {
        File(storage, "Download").mkdirs()
        File(storage, "Download/Blocks.gb").writeBytes(ByteArray(32) { 7 })
        launchMain(folder = "Games")
        fabItem(R.id.v_add_games)
        pick(Intent.ACTION_OPEN_DOCUMENT, documentUri("Download/Blocks.gb"))

        awaitDialog("NewsGameDialog").let { assertTrue(it.toString(), it.contains("2 games added")) } // with Pocket Quest
        // All 32 bytes of value 7 arrive in Games and the Download copy is gone, so the file is
        // moved rather than copied.
        assertEquals(32, File(storage, "Games/Blocks.gb").readBytes().count { it == 7.toByte() })
        assertFalse(File(storage, "Download/Blocks.gb").exists())
        assertEquals("gb", game("Blocks")?.systemId)
    }

    @Test
    fun changingTheFolderReplacesItAfterTheWarningAndRescans() {
        File(storage, "Old").mkdirs()
        launchMain(folder = "Old")
        waitUntil("the empty library row") { main.findViewById<View>(R.id.see_games_btn)?.isShown == true }
        tap(main.findViewById(R.id.see_games_btn))
        tap(dialog("ScanDialog")!!.findViewById(R.id.btnFirst))
        val warning = dialog("WarningChangeFolderDialog")!!
        // btnAdd carries the Change folder label, which is why btnAdd is the button tapped next.
        assertEquals(listOf("Change folder", "Cancel"), listOf(R.id.btnAdd, R.id.btnChangeFolder).map { warning.findViewById<TextView>(it).text.toString() })
        tap(warning.findViewById(R.id.btnAdd))
        pick(Intent.ACTION_OPEN_DOCUMENT_TREE, treeUri("Games"))

        // Only the new tree is still persisted, so the Old folder's permission has been released.
        assertEquals(listOf(treeUri("Games")), folders())
        awaitDialog("NewsGameDialog").let { assertTrue(it.toString(), it.contains("1 game added")) }
        assertEquals("gba", game("Pocket Quest")?.systemId)
    }
}
