/*
 * Opens LockBannerActivity through a LockHost and checks two things. The upgrade label starts the
 * store with the lock_banner_break condition while the lock stays open. The countdown reads 4
 * after four seconds, and the lock has finished by nine seconds.
 */
package com.game.boy.mobile.feature.lock_premium_case_2

import app.game.overlay.LockHost
import app.game.overlay.condition
import app.game.overlay.idleFor
import app.game.overlay.resetLockState
import app.game.overlay.tapLabel
import com.game.boy.mobile.ds.ds_at_launch_v4.DsAtLaunchV4Activity
import com.game.boy.onlineApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import com.game.boy.R
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J19: the banner break shows a 10-second countdown (with an upgrade button) and then closes itself. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class BannerBreakLockTest {

    @After
    fun reset() = resetLockState()

    @Test
    fun countdownClosesTheBreakAfterTenSeconds() {
        onlineApp()
        val host = LockHost()
        host.navigator.openBannerLock()
        val lock = host.open(LockBannerActivity::class.java)
        lock.tapLabel(R.string.removeads_plain)
        val store = shadowOf(lock).nextStartedActivity
        assertEquals(DsAtLaunchV4Activity::class.java.name, store.component?.className)
        assertEquals("lock_banner_break", store.condition())
        idleFor(4000)
        // At 4000 ms the countdown text must read exactly 4 and the lock must still be open.
        assertEquals("4", lock.binding.tvCountDown.text.toString())
        assertFalse(lock.isFinishing)
        // By 9000 ms in total the countdown has ended and the lock has finished itself.
        idleFor(5000)
        assertTrue(lock.isFinishing)
    }
}
