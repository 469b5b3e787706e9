package com.game.boy.shared.library

import androidx.test.core.app.ApplicationProvider
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo.State
import app.library.ui.NotificationHelper
import com.game.boy.App
import com.game.boy.idleMain
import com.game.boy.koinWorkManager
import com.game.boy.unique
import com.game.boy.waitFor
import com.swordfish.lemuroid.lib.core.CoresSelection
import com.swordfish.lemuroid.lib.library.GameSystem
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import core.CoreUpdateManager
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** J44: the core update work (built by Koin's worker factory), its notification's cancel action, and the stuck-work watchdog. */
@RunWith(RobolectricTestRunner::class)
class CoreUpdateWorkTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val name = CoreUpdateManager.primaryWorkName()

    // A core download that has not run yet.
    private fun pendingCoreWork() = OneTimeWorkRequestBuilder<CoreUpdateWork>().setInitialDelay(1, TimeUnit.HOURS).build()

    @Test
    fun coreUpdateCompletesAndItsNotificationActionCancelsIt() {
        val (work, _) = koinWorkManager()
        // Every system's chosen core is already in place, so nothing is downloaded whatever the library holds.
        val koin = GlobalContext.get()
        val cores = File(koin.get<DirectoriesManager>().getSystemDirectory().parentFile, "cores").apply { mkdirs() }
        val placed = GameSystem.all().map { File(cores, koin.get<CoresSelection>().getCoreConfigForSystem(it).coreID.libretroFileName) }
            .distinct().filter { it.createNewFile() }
        try {
            CoreUpdateWork.enqueue(app)
            assertTrue(waitFor { work.unique(name).single().state.isFinished })
            assertEquals(State.SUCCEEDED, work.unique(name).single().state)
            assertTrue(placed.all { it.length() == 0L })
        } finally {
            placed.forEach { it.delete() }
        }

        work.enqueueUniqueWork(name, ExistingWorkPolicy.REPLACE, pendingCoreWork())
        NotificationHelper(app).buildCoreUpdateNotification().actions.single().actionIntent.send()
        idleMain()
        assertTrue(waitFor { work.unique(name).single().state == State.CANCELLED })
    }

    @Test
    fun watchdogCancelsAStuckCoreUpdateAfterItsDelay() {
        val (work, _) = koinWorkManager()
        work.enqueueUniqueWork(name, ExistingWorkPolicy.REPLACE, pendingCoreWork())
        val watchdog = OneTimeWorkRequestBuilder<CancelAllWork>().build()
        work.enqueue(watchdog)
        assertEquals(State.ENQUEUED, work.unique(name).single().state)
        assertTrue(waitFor(45) { work.getWorkInfoById(watchdog.id).get()!!.state.isFinished })
        assertEquals(State.CANCELLED, work.unique(name).single().state)
    }
}
