/*
 * Checks that GameLaunchHandler.cleanUp enqueues a cache-cleaning work and two save-sync works on
 * the WorkManager that koinWorkManager returns, and runs them with its test driver. Two 300 MB
 * sparse files, one with an old modified time and one current, show that the cleaner deletes the
 * oldest and keeps the newer. The finally block deletes both files whatever the outcome.
 */
package app.launch

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo.State
import com.game.boy.App
import com.game.boy.koinContext
import com.game.boy.koinWorkManager
import com.game.boy.shared.savesync.SaveSyncWork
import com.game.boy.shared.storage.CacheCleanerWork
import com.game.boy.unique
import com.game.boy.waitFor
import java.io.File
import java.io.RandomAccessFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The works a game launch enqueues (save sync now and later, cache cleaning) run through Koin's worker factory. */
@RunWith(RobolectricTestRunner::class)
class GameCleanUpWorksTest {
    /**
     * 300 shl 20 is 300 × 1,048,576 = 314,572,800 bytes; the modified time set afterwards gives
     * the file its age.
     */
    private fun cached(name: String, modified: Long) = File(koinContext().cacheDir, name).apply {
        RandomAccessFile(this, "rw").use { it.setLength(300L shl 20) } // sparse: 300 MB that take no room
        setLastModified(modified)
    }

    @Test
    fun cleanUpSyncsSavesAndTrimsTheCacheOldestFirst() {
        val (work, driver) = koinWorkManager()
        val old = cached("old.bin", 1_000_000L)
        val recent = cached("recent.bin", System.currentTimeMillis())
        try {
            GlobalContext.get().get<GameLaunchHandler>().cleanUp(ApplicationProvider.getApplicationContext<App>())
            val cleaner = CacheCleanerWork::class.java.simpleName
            assertTrue(waitFor { work.unique(cleaner).single().state.isFinished })
            assertEquals(State.SUCCEEDED, work.unique(cleaner).single().state)
            assertFalse(old.exists())
            assertTrue(recent.exists())

            // Save sync waits for a network; the second run also for its delay.
            for (id in listOf(SaveSyncWork.UNIQUE_WORK_ID, SaveSyncWork.UNIQUE_DELAYED_WORK_ID)) {
                val sync = work.unique(id).single()
                assertEquals(State.ENQUEUED, sync.state)
                // setAllConstraintsMet stands in for a network, and setInitialDelayMet ends the
                // delay that only the delayed work has; each work must then reach SUCCEEDED.
                driver.setAllConstraintsMet(sync.id)
                if (id == SaveSyncWork.UNIQUE_DELAYED_WORK_ID) driver.setInitialDelayMet(sync.id)
                assertTrue(waitFor { work.unique(id).single().state == State.SUCCEEDED })
            }
        } finally {
            old.delete()
            recent.delete()
        }
    }
}
