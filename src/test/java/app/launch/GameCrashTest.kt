/*
 * Checks both ways a failed game reaches GameCrashActivity. When a game's ROM file is removed,
 * GameActivity finishes with result code 3, and the home screen turns that into a crash screen
 * reading GAME_NOT_FOUND. A direct handleActivityResult with code 4 and an error intent shows the
 * optimization prefix, with the emulator's text as the detail. resetAppGlobals after the test puts
 * back what the app set up.
 */
package app.launch

import android.content.Intent
import android.widget.TextView
import com.game.boy.R
import com.game.boy.mobile.feature.game.GameActivity
import com.game.boy.mobile.feature.game.addGame
import com.game.boy.mobile.feature.game.playApp
import com.game.boy.mobile.feature.game.resetAppGlobals
import com.game.boy.mobile.feature.game.tapGameOnHome
import com.game.boy.mobile.feature.game.waitFor
import com.game.boy.shared.gamecrash.GameCrashActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J16: a game that cannot load ends the game screen, and its host shows the crash screen with the reason. */
@RunWith(RobolectricTestRunner::class)
class GameCrashTest {
    @After
    fun tearDown() = resetAppGlobals()

    private fun crashScreen(intent: Intent) = Robolectric.buildActivity(GameCrashActivity::class.java, intent).setup().get()

    @Test
    fun missingRomEndsTheGameWithTheCrashScreen() {
        val app = playApp()
        val game = addGame(app)
        val (main, intent) = tapGameOnHome(game)
        // The ROM is deleted after the tap built the launch intent, so the game fails when
        // GameActivity loads it.
        File(app.filesDir, "roms/${game.fileName}").delete()

        val screen = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
        // waitFor polls until it gets a non-null value, so takeIf turns false into null and the
        // wait lasts until the screen is finishing.
        waitFor { screen.isFinishing.takeIf { it } }
        val result = shadowOf(screen)
        assertEquals(3, result.resultCode)
        // receiveResult hands the game screen's result to the home screen as the platform would,
        // and its result handling then starts the crash screen.
        shadowOf(main).receiveResult(intent, result.resultCode, result.resultIntent)
        val crash = waitFor { shadowOf(main).nextStartedActivity }
        assertEquals(GameCrashActivity::class.java.name, crash.component?.className)
        assertEquals("GAME_NOT_FOUND", crashScreen(crash).findViewById<TextView>(R.id.crash_message).text.toString())

        // Code 4: a generic message over the emulator's text; error type 3 tells of a finished optimization.
        val data = Intent().putExtra("PLAY_GAME_RESULT_ERROR", "core died").putExtra("PLAY_GAME_RESULT_ERROR_TYPE", 3)
        // handleActivityResult is called directly with the home screen, code 4 and the error
        // intent, with no game screen involved.
        runBlocking { GlobalContext.get().get<GameLaunchHandler>().handleActivityResult(false, main, 4, data) }
        val optimized = crashScreen(waitFor { shadowOf(main).nextStartedActivity })
        assertTrue(optimized.findViewById<TextView>(R.id.crash_message).text.startsWith(app.getString(R.string.gamehub_optimization_complete_prefix)))
        assertEquals("core died", optimized.findViewById<TextView>(R.id.crash_message_detail).text.toString())
    }
}
