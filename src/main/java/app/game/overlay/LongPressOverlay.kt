/*
 * Drives a press-and-hold confirmation on the game activity: an icon in a circular frame fades in
 * while a ring indicator fills. The caller waits in awaitLongPressResult, which races a timer
 * against the release flow and returns true only if the hold outlasts the system long-press
 * timeout. All timings come from ViewConfiguration, read once when the object initializes.
 * applyTheme colours the same views, which are looked up by fixed ids on each call.
 */
package app.game.overlay

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.view.isGone
import app.ui.animation.animateFade
import app.ui.animation.animateProgress
import com.game.boy.mobile.feature.game.GameActivity
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import theme.ThemeProvider
import util.DimensionUtils

object LongPressOverlay {

    fun createRoundedBackground(context: Context, color: Int, strokeColor: Int, strokeWidthDp: Float):
            Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            // The stroke width is converted from dp to pixels and rounded, so for example 1.6 px
            // becomes 2.
            setStroke(DimensionUtils.convert(strokeWidthDp, context).roundToInt(), strokeColor)
        }
    }


    suspend fun GameActivity.awaitLongPressResult(@DrawableRes resId: Int,
                                                  touchRelease: Flow<Unit>): Boolean {
        withContext(Dispatchers.Main) {
            // Starting transparent makes the fade-in begin from nothing even if the view was
            // visible earlier.
            longPressView().alpha = 0f

            getIconView().setImageResource(resId)
            showLongPress()
        }

        // Whichever comes first decides: the timeout (true) or a release (false)
        val result = merge(
            flow {
                delay(longPressTimeout)
                emit(true) // held until the timeout
            },
            touchRelease.map { false },
        ).first()


        withContext(Dispatchers.Main) {
            // On success the view disappears at once instead of waiting for the fade-out below.
            if (result) longPressView().isGone = true
            hideLongPress()
        }
        return result
    }


    private fun GameActivity.showLongPress() {
        longPressView().animateFade(true, shortPressTimeout)
        longPressProgressBar().animateProgress(100, longPressTimeout)
    }


    private fun GameActivity.hideLongPress() {
        longPressView().animateFade(false, longPressFadeDuration)
        // The ring drains back to zero over the full timeout rather than resetting instantly.
        longPressProgressBar().animateProgress(0, longPressTimeout)
    }


    /**
     * A tenth of the system timeout; a 400 ms timeout gives a 40 ms fade-in.
     */
    private val shortPressTimeout: Long = (ViewConfiguration.getLongPressTimeout() * 0.1f).toLong()


    /**
     * Twice the system timeout; a 400 ms timeout gives an 800 ms fade-out.
     */
    private val longPressFadeDuration: Long = (ViewConfiguration.getLongPressTimeout() * 2f)
        .toLong()


    private val longPressTimeout: Long =
        ViewConfiguration.getLongPressTimeout().toLong()

    fun GameActivity.applyTheme() {
        // Colours are resolved against the press view and shared by the icon, ring and both
        // backgrounds.
        val colors = ThemeProvider.resolve(longPressView())
        getIconView().setColorFilter(colors.iconColor)
        longPressProgressBar().setIndicatorColor(colors.iconColor)

        longPressView().background =
            createRoundedBackground(
                this,
                colors.frameFill,
                colors.frameStroke,
                colors.strokeWidth,
            )

        getFrameView().background =
            createRoundedBackground(
                this,
                colors.ringFill,
                colors.ringStroke,
                colors.strokeWidth,
            )
    }

    fun GameActivity.getFrameView() = findViewById<View>(2131428385)

    private fun GameActivity.getIconView() = findViewById<ImageView>(2131428878)

    fun GameActivity.longPressProgressBar() = findViewById<CircularProgressIndicator>(2131428879)

    private fun GameActivity.longPressView() = findViewById<View>(2131428877)

}
