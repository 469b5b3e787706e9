package com.game.boy.mobile.feature.game

import android.content.Intent
import com.game.boy.shown
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.game.boy.R
import com.game.boy.App
import com.game.boy.onlineApp
import com.game.boy.setNetwork
import com.game.boy.mobile.feature.main.MainActivity
import com.swordfish.lemuroid.lib.library.LemuroidLibrary
import com.swordfish.lemuroid.lib.library.db.entity.Game
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The App online with a validated network (the game screen's network monitor asks for one). */
fun playApp(): App {
    val app = onlineApp()
    app.setNetwork(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    return app
}

/** A Game Boy ROM in the app's ROM folder, indexed into the library as a scan would. */
fun addGame(app: App, name: String = "tetris.gb"): Game {
    File(app.filesDir, "roms/$name").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(64) { it.toByte() })
    return runBlocking { GlobalContext.get().get<LemuroidLibrary>().indexLibrary() }.games.single { it.fileName == name }
}

/** Runs the main looper (and its clock) until [done] holds, giving background work up to 10 s. */
fun <T : Any> waitFor(done: () -> T?): T {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()?.let { return it }
        Thread.sleep(50)
    }
    error("timed out")
}

/** The first view showing the text [text] with a size. */
fun View.findText(text: String): View? = when {
    this is TextView && this.text.toString() == text && shown() -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
    else -> null
}

/** What a user taps to act on the text [text] shown in [root] (with a size): the nearest clickable view holding it (a button, a row). */
fun control(root: View, text: String): View {
    var view = waitFor { root.findText(text) }
    while (!view.isClickable) view = view.parent as View
    return view
}

/** The home screen, the game's row tapped; returns the screen and the intent of the game screen it starts. */
fun tapGameOnHome(game: Game): Pair<MainActivity, Intent> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    control(main.window.decorView, game.title).performClick()
    val started = waitFor { shadowOf(main).nextStartedActivityForResult }
    return main to started.intent.also { check(started.requestCode == 1001) }
}

/** The home screen, the game row's menu opened from its menu icon and [item] tapped in it; returns the intent of the game screen it starts. */
fun chooseOnHome(game: Game, item: Int): Intent {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    control(main.window.decorView, game.title).findViewById<View>(R.id.action_icon).also { check(it.shown()) }.performClick()
    var choice = waitFor { shadowOf(main.application).latestPopupWindow?.contentView?.findText(main.getString(item)) }
    while (choice.parent !is ListView) choice = choice.parent as View
    (choice.parent as ListView).run { performItemClick(choice, getPositionForView(choice), 0) }
    return waitFor { shadowOf(main).nextStartedActivityForResult }.intent
}

/** Lets 50 ms of main-looper time pass. */
fun settle() {
    waitFor { true }
}

/** Koin and WorkManager outlive a test's App: drop both so the next test's App starts its own. */
fun resetAppGlobals() {
    org.koin.core.context.stopKoin()
    androidx.work.impl.WorkManagerImpl::class.java.declaredFields
        .filter { java.lang.reflect.Modifier.isStatic(it.modifiers) && it.type == androidx.work.impl.WorkManagerImpl::class.java }
        .forEach { it.isAccessible = true; it.set(null, null) }
}
