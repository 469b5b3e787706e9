/*
 * Exercises the core-update WorkManager job, which every test finds by its unique work name. A
 * library scan started from MainActivity must lead to that job succeeding while the cores already
 * on disk stay untouched. The core-update notification's only action must cancel a queued run.
 * CoreUpdateWork.enqueue, called while a stuck run is queued, must add a watchdog tagged with
 * CancelAllWork's class name, and that run must be cancelled once the watchdog finishes.
 */
package com.game.boy.shared.library

import androidx.test.core.app.ApplicationProvider
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo.State
import androidx.work.WorkManager
import app.library.ui.NotificationHelper
import com.game.boy.App
import com.game.boy.clearLibrary
import com.game.boy.idleMain
import com.game.boy.koin
import com.game.boy.koinWorkManager
import com.game.boy.libraryApp
import com.game.boy.mobile.feature.main.MainActivity
import com.game.boy.placeCores
import com.game.boy.unique
import com.game.boy.waitFor
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import core.CoreUpdateManager
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J44: the core update a scan starts (built by Koin's worker factory), its notification's cancel action, and its stuck-work watchdog. */
@RunWith(RobolectricTestRunner::class)
class CoreUpdateWorkTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * Every assertion looks the job up by this name, so the app must enqueue it under the same
     * name.
     */
    private val name = CoreUpdateManager.primaryWorkName()

    // A core download that has not run yet.
    private fun pendingCoreWork() = OneTimeWorkRequestBuilder<CoreUpdateWork>().setInitialDelay(1, TimeUnit.HOURS).build()

    /**
     * Runs clearLibrary after each test so files and rows written here do not leak into the next
     * test.
     */
    @After
    fun tearDown() = clearLibrary()

    @Test
    fun aScanFromTheMainScreenStartsTheCoreUpdateWhichFindsTheCoresInPlace() {
        libraryApp() // every core in place
        // Writes a 32-byte ROM so the scan has a file to index.
        File(koin<DirectoriesManager>().getInternalRomsDirectory(), "Quest.gba").writeBytes(ByteArray(32))
        // Only the scan is triggered, and the test never enqueues the core update itself, so a
        // success below must come from the scan.
        Robolectric.buildActivity(MainActivity::class.java).setup().get().scanLibrary()

        val work = WorkManager.getInstance(app)
        // singleOrNull gives null while no run exists yet, which compares unequal to SUCCEEDED and
        // keeps the wait going.
        assertTrue(waitFor(10) { work.unique(name).singleOrNull()?.state == State.SUCCEEDED })
        // placeCores files are empty, so a length above zero would mean a core was downloaded over
        // one of them.
        assertTrue(placeCores().all { it.length() == 0L }) // nothing downloaded over them
    }

    @Test
    fun theNotificationActionCancelsTheCoreUpdate() {
        // The WorkManager is the first item of the pair, and the second item is unused here.
        val (work, _) = koinWorkManager()
        // REPLACE leaves this as the only run under the name, so single() below cannot find an
        // older one.
        work.enqueueUniqueWork(name, ExistingWorkPolicy.REPLACE, pendingCoreWork())
        // single() requires exactly one action, and sending its PendingIntent is the same as
        // tapping it.
        NotificationHelper(app).buildCoreUpdateNotification().actions.single().actionIntent.send()
        // Runs the main looper so whatever the intent delivered is handled before polling starts.
        idleMain()
        assertTrue(waitFor { work.unique(name).single().state == State.CANCELLED })
    }

    @Test
    fun theWatchdogStartedWithTheCoreUpdateCancelsItWhenStuckAfterItsDelay() {
        val (work, _) = koinWorkManager()
        work.enqueueUniqueWork(name, ExistingWorkPolicy.REPLACE, pendingCoreWork())
        CoreUpdateWork.enqueue(app) // keeps the stuck one
        // Finds the watchdog by a tag equal to CancelAllWork's class name, and single() fails
        // unless there is exactly one.
        val watchdog = work.getWorkInfosByTag(CancelAllWork::class.java.name).get().single()
        // The run is still ENQUEUED here because its one-hour delay keeps it from starting and the
        // watchdog has not acted yet.
        assertEquals(State.ENQUEUED, work.unique(name).single().state)
        // isFinished is true for succeeded, failed or cancelled, so this waits until the watchdog
        // has run in any of those ways.
        assertTrue(waitFor(45) { work.getWorkInfoById(watchdog.id).get()!!.state.isFinished })
        // The stuck run is cancelled only after the watchdog has finished, which ties the cancel
        // to the watchdog.
        assertEquals(State.CANCELLED, work.unique(name).single().state)
    }
}
