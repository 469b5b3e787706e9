/*
 * Follows save sync from Settings through one run, with WorkManager driven by its test driver.
 * Without a sync subscription, turning sync on opens the store and leaves the switch off. Once the
 * sync product is owned, sync and auto-sync store their preferences, and the config screen removes
 * the mGBA core from the sync. Save and state files and a gba game row are then written, and sync
 * now has to copy only the files of the other core into filesDir/cloud. A second sync, left
 * pending, is cancelled when the user leaves and confirms the warning. The teardown drops
 * purchases, clears prefs and removes the inserted game.
 */
package com.game.boy.mobile.feature.setttings.save_sync

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.work.WorkInfo
import app.savesync.SaveSyncConfigActivity
import com.game.boy.R
import com.game.boy.idleMain
import com.game.boy.koinWorkManager
import com.game.boy.mobile.ds.ds_unlock_save_sync.DsSaveSyncActivity
import com.game.boy.mobile.feature.*
import com.game.boy.mobile.feature.game.waitFor
import com.game.boy.onlineApp
import com.game.boy.shared.savesync.SaveSyncWork
import com.game.boy.texts
import com.game.boy.unique
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.library.db.entity.GameEntity
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** J32: save sync needs a sync subscription; then configure the cores, auto-sync, sync now (saves copied), and a warning on leaving mid-sync. */
@RunWith(RobolectricTestRunner::class)
class SaveSyncTest {
    /**
     * This is a getter, so the database is looked up in the current Koin context on each use and
     * not when the class is built.
     */
    private val db get() = GlobalContext.get().get<RetrogradeDatabase>()

    @After
    fun tearDown() {
        dropPurchases()
        clearAppPrefs()
        runBlocking { db.b0().remove(gameId) }
    }

    /**
     * This holds the id of the game inserted by the test so that the teardown can remove it. It
     * stays 0 until the insert runs.
     */
    private var gameId = 0

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun syncNeedsSubscriptionThenCopiesChosenSavesAndWarnsOnLeaving() {
        val app = onlineApp()
        val (work, driver) = koinWorkManager()
        val (_, settings) = openSettings()
        settings.tap(R.string.pref_key_save_sync_next)
        // Tapping the entry also sets this flag.
        assertTrue(appPrefs().getBoolean("PREF_NEW_SAVE_SYNC"))
        val sync = Robolectric.buildActivity(SaveSyncActivity::class.java, startedActivities().single()).setup().get()
        idleMain()
        val switch = sync.findViewById<CompoundButton>(R.id.smSync)

        switch.tapShown()
        // Without a subscription the switch stays off and the sync store opens, with sync_game as
        // its condition.
        assertFalse(switch.isChecked)
        val store = startedActivities().single()
        assertEquals(DsSaveSyncActivity::class.java.name, store.component?.className)
        assertEquals("sync_game", store.getStringExtra("KEY_DS_CONDITION"))

        // Once the sync product is owned, the same tap turns sync on and stores the enabled
        // preference.
        ownProduct("gba.game.emulator.metaverse.sync_monthly")
        switch.tapShown()
        assertTrue(appPrefs().getBoolean(sync.getString(R.string.pref_key_dimension_enabled)))
        sync.findViewById<View>(R.id.smAuto).tapShown()
        assertTrue(appPrefs().getBoolean(sync.getString(R.string.pref_key_auto_sync)))

        // Configure: the Game Boy Advance core (mGBA) is left out of the sync.
        sync.findViewById<View>(R.id.llConfig).tapShown()
        val config = Robolectric.buildActivity(SaveSyncConfigActivity::class.java, startedActivities().single()).setup().get()
        idleMain()
        val prefs = (config.supportFragmentManager.fragments.single() as SaveSyncFragment).listView
        // The config row is found by its title text, since its position in the list is not fixed
        // by this test.
        prefs.children.first { config.getString(R.string.settings_sync_games) in texts(it) }.tapShown()
        val cores = ShadowDialog.getLatestDialog() as AlertDialog
        // Row 4 has to be on screen and labelled MGBA before it is clicked. The click unticks that
        // core, and OK saves the choice.
        cores.listView.run { getChildAt(4).takeIf { it.inSight() && "MGBA" in texts(it) }!!.let { performItemClick(it, 4, 4) } }
        cores.getButton(AlertDialog.BUTTON_POSITIVE).tapShown()

        val dirs = GlobalContext.get().get<DirectoriesManager>()
        val files = listOf("saves/a.gba.srm", "saves/b.gb.srm", "states/mgba/a.gba.state", "states/gambatte/b.gb.state")
        // The files go under the saves directory's parent, so the saves/ and states/ paths sit
        // side by side. Each file's content is its own path.
        files.forEach { File(dirs.getSavesDirectory().parentFile, it).apply { parentFile!!.mkdirs() }.writeText(it) }
        // The insert runs on the IO dispatcher, away from the main thread. The returned row id is
        // kept for the teardown.
        gameId = runBlocking(Dispatchers.IO) {
            db.games().insert(GameEntity().apply { fileName = "a.gba"; fileUri = "file:///a.gba"; title = "A"; systemId = "gba" }).toInt()
        }
        // The work is looked up by its unique name until it reaches ENQUEUED, and its WorkInfo is
        // returned so its constraints can be met by id.
        fun syncNow(): WorkInfo {
            sync.findViewById<View>(R.id.btnSync).tapShown()
            return waitFor { work.unique(SaveSyncWork.UNIQUE_WORK_ID).firstOrNull { it.state == WorkInfo.State.ENQUEUED } }
        }
        // The work runs only after the test driver marks all its constraints as met.
        driver.setAllConstraintsMet(syncNow().id)
        waitFor { sync.findViewById<View>(R.id.tvSyncSuccess).takeIf { it.inSight() } }
        val cloud = File(app.filesDir, "cloud")
        // Both a.gba files, the mGBA state and the save of the gba game, stay out. Only b.gb's
        // save and gambatte state reach the cloud folder.
        assertEquals(listOf("saves/b.gb.srm", "states/gambatte/b.gb.state"), files.filter { File(cloud, it).isFile })

        // This second run's constraints are never met, so it stays pending and the progress view
        // stays up.
        val second = syncNow()
        waitFor { sync.findViewById<View>(R.id.clProgress).takeIf { it.visibility == View.VISIBLE } }
        // Leaving while the progress view shows opens a warning instead of finishing the screen.
        @Suppress("DEPRECATION") sync.onBackPressed()
        idleMain()
        assertFalse(sync.isFinishing)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).tapShown()
        assertTrue(sync.isFinishing)
        // Confirming the warning cancels the pending work as well as closing the screen.
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfoById(second.id).get()!!.state)
    }
}
