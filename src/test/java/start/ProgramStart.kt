/*
 * start boots the app with native graphics and opens the launch activity through startActivity.
 * That method builds each activity, sets it up and advances the main looper so start-up work runs,
 * waiting longer on a splash. The loop then follows activities started inside the package, looking
 * at the shown activity's recorded starts first and then the application's. It prints each hop,
 * the visible non-blank texts gathered by texts, and a drawing of the final decor view.
 */
package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command (`mvn -B test -Pstart`): boots the manifest's Application in
 * Robolectric, launches the launcher activity, lets start-up run, follows the activities it starts,
 * prints which activity shows and the texts on its screen, and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        println("Application: ${app.javaClass.name}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // getLaunchIntentForPackage gives null when no activity has a MAIN/LAUNCHER filter.
        if (launch == null) {
            println("The manifest names no launcher activity yet: only the Application was started.")
            return
        }
        // Loading the class first turns a missing launcher class into a message instead of an
        // exception from startActivity.
        if (runCatching { Class.forName(launch.component!!.className) }.isFailure) {
            println("The launcher ${launch.component!!.className} is not in the build yet: only the Application was started.")
            return
        }
        var shown = startActivity(launch)
        // At most five hops, so activities that keep starting one another cannot run without end.
        repeat(5) {
            // Starts made through an activity are recorded on its shadow, and starts made with the
            // application context are recorded on the application's shadow, so both are checked.
            val next = shadowOf(shown).nextStartedActivity
                ?: shadowOf(app).nextStartedActivity
                ?: return@repeat
            // An intent with no component or for another package is skipped, and the next
            // iteration looks at the next recorded start.
            if (next.component?.packageName != app.packageName) return@repeat
            println("${shown.javaClass.name} started ${next.component?.className}")
            shown = startActivity(next)
        }
        println("Showing: ${shown.javaClass.name}")
        val root = shown.window.decorView
        texts(root).forEach { println("  text: $it") }
        // A view that has not been laid out has a width or height of 0, which createBitmap
        // rejects, so each side is at least 1 pixel.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory of the test run.
        val png = File("target/start-screen.png")
        // PNG is lossless, so the compressor ignores the quality of 100.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }

    private fun startActivity(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // Ten one-second idleFor calls move the main looper's clock 10 s forward, running every
        // delayed post that falls due in that time.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        // The splash's fallback timer runs on a real thread: give it its 5 s when nothing has opened yet.
        if (!activity.isFinishing && activity.javaClass.simpleName == "SplashActivity") {
            // Sleeps one second longer than the 5 s timer, then idles so whatever that thread
            // posted to the main looper runs.
            Thread.sleep(6000)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    /**
     * Walks the views depth first: a hidden or gone parent hides all its children, and blank texts
     * are dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
