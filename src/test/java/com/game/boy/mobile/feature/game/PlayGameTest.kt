package com.game.boy.mobile.feature.game

import android.view.KeyEvent
import android.view.View
import app.retro.RetroFragment
import com.game.boy.onlineApp
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.library.db.entity.Game
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J10, J12: a game tapped in the library plays on the emulator view with its touch pads. */
@RunWith(RobolectricTestRunner::class)
class PlayGameTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun tappedGameStartsOnTheEmulatorAndBecomesRecent() {
        val app = onlineApp()
        val game = addGame(app)
        val db = GlobalContext.get().get<RetrogradeDatabase>()
        assertNull(game.lastPlayed)

        val (_, intent) = tapGameOnHome(game)
        assertEquals(GameActivity::class.java.name, intent.component?.className)
        assertEquals(game, intent.getSerializableExtra(GameActivity.EXTRA_GAME))
        assertTrue(intent.getBooleanExtra(GameActivity.EXTRA_LOAD_SAVE, false))
        waitFor { runBlocking { db.b0().r(game.id) }.lastPlayed }

        val screen = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
        val retro = screen.supportFragmentManager.findFragmentByTag("retro") as RetroFragment
        waitFor { retro.retroView }
        waitFor { retro.frameTimestamp.value.takeIf { it > 0 } }
        assertEquals(View.GONE, screen.binding.progress.visibility)
        assertEquals(game, retro.retroView!!.game)
        assertTrue(screen.binding.leftgamepad.childCount == 1 && screen.binding.rightgamepad.childCount == 1)
    }
}
