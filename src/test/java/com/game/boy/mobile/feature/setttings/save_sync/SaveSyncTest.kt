package com.game.boy.mobile.feature.setttings.save_sync

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.game.boy.R
import com.game.boy.idleMain
import com.game.boy.mobile.ds.ds_unlock_save_sync.DsSaveSyncActivity
import com.game.boy.mobile.feature.*
import com.game.boy.onlineApp
import com.game.boy.shared.savesync.SaveSyncWork
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.library.db.entity.GameEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J32: save sync needs a sync subscription; then auto-sync, sync now, and a warning on leaving mid-sync. */
@RunWith(RobolectricTestRunner::class)
class SaveSyncTest {
    private val db get() = GlobalContext.get().get<RetrogradeDatabase>()

    @After
    fun tearDown() {
        dropPurchases()
        clearAppPrefs()
        runBlocking { db.b0().remove(gameId) }
    }

    private var gameId = 0

    private fun syncState(): WorkInfo.State? {
        val manager = WorkManager.getInstance(GlobalContext.get().get())
        return manager.getWorkInfosForUniqueWork(SaveSyncWork.UNIQUE_WORK_ID).get().firstOrNull()?.state
    }

    @Test
    fun syncNeedsSubscriptionThenSyncsAndWarnsOnLeaving() {
        onlineApp()
        val (_, settings) = openSettings()
        settings.tap(R.string.pref_key_save_sync_next)
        assertTrue(appPrefs().getBoolean("PREF_NEW_SAVE_SYNC"))
        val sync = Robolectric.buildActivity(SaveSyncActivity::class.java, startedActivities().single()).setup().get()
        idleMain()
        val switch = sync.findViewById<CompoundButton>(R.id.smSync)

        switch.performClick()
        idleMain()
        assertFalse(switch.isChecked)
        val store = startedActivities().single()
        assertEquals(DsSaveSyncActivity::class.java.name, store.component?.className)
        assertEquals("sync_game", store.getStringExtra("KEY_DS_CONDITION"))

        ownProduct("gba.game.emulator.metaverse.sync_monthly")
        switch.performClick()
        idleMain()
        assertTrue(appPrefs().getBoolean(sync.getString(R.string.pref_key_dimension_enabled)))
        sync.findViewById<View>(R.id.smAuto).performClick()
        idleMain()
        assertTrue(appPrefs().getBoolean(sync.getString(R.string.pref_key_auto_sync)))

        gameId = runBlocking(Dispatchers.IO) {
            db.games().insert(GameEntity().apply { fileName = "a.gba"; fileUri = "file:///a.gba"; title = "A"; systemId = "gba" }).toInt()
        }
        sync.findViewById<View>(R.id.btnSync).performClick()
        repeat(40) { if (sync.findViewById<View>(R.id.clProgress).visibility != View.VISIBLE) { Thread.sleep(50); idleMain() } }
        assertEquals(WorkInfo.State.ENQUEUED, syncState())
        assertEquals(View.VISIBLE, sync.findViewById<View>(R.id.clProgress).visibility)

        @Suppress("DEPRECATION") sync.onBackPressed()
        idleMain()
        assertFalse(sync.isFinishing)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMain()
        assertTrue(sync.isFinishing)
        assertEquals(WorkInfo.State.CANCELLED, syncState())
    }
}
