package com.game.boy.shared.game

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.game.boy.mobile.feature.game.GameActivity
import com.game.boy.mobile.feature.game.addGame
import com.game.boy.mobile.feature.game.playApp
import com.game.boy.mobile.feature.game.resetAppGlobals
import com.game.boy.mobile.feature.game.waitFor
import com.swordfish.lemuroid.lib.library.db.entity.Game
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J11: a home-screen shortcut naming a game id starts that game in leanback mode; the launcher closes after it. */
@RunWith(RobolectricTestRunner::class)
class ShortcutLaunchTest {
    /**
     * Runs resetAppGlobals after each test so the games and app set up here do not carry into the
     * next test.
     */
    @After
    fun tearDown() = resetAppGlobals()

    @Test
    fun shortcutStartsItsGameAndClosesWhenTheGameEnds() {
        val game = addGame(playApp())
        val shortcut = Intent(Intent.ACTION_VIEW, Uri.parse("app://game/${game.id}"))
        val launcher = Robolectric.buildActivity(ExternalGameLauncherActivity::class.java, shortcut).setup().get()
        // Polls with waitFor, so the test does not depend on the start having happened inside
        // setup().
        val started = waitFor { shadowOf(launcher).nextStartedActivityForResult }
        assertEquals(GameActivity::class.java.name, started.intent.component?.className)
        // Equality with the inserted Game shows that the launcher looked up the whole row by its
        // id.
        assertEquals(game, started.intent.getSerializableExtra(GameActivity.EXTRA_GAME) as Game)
        assertTrue(started.intent.getBooleanExtra(GameActivity.EXTRA_LEANBACK, false))

        val screen = Robolectric.buildActivity(GameActivity::class.java, started.intent).setup().get()
        // onBackPressed is deprecated on newer API levels, hence the suppression, but it is still
        // the user's way out of the game here.
        @Suppress("DEPRECATION") screen.onBackPressed()
        assertTrue(screen.isFinishing)
        // Robolectric does not deliver a result between activities built separately, so the game
        // screen's code and data are handed to the launcher here.
        shadowOf(launcher).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // takeIf turns false into null, so waitFor keeps polling until the launcher is finishing.
        waitFor { launcher.isFinishing.takeIf { it } }
    }
}
