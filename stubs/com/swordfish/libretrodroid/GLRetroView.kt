// Stand-in for the emulator's renderer view: draws a plain placeholder, emulates nothing, reports frames while shown.
package com.swordfish.libretrodroid

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.swordfish.lemuroid.lib.library.db.entity.Game
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GLRetroView(context: Context, val game: Game) : View(context) {
    sealed class GLRetroEvents {
        object FrameRendered : GLRetroEvents()
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = 14 * resources.displayMetrics.density
    }

    val glRetroEvents: Flow<GLRetroEvents> = flow {
        while (true) {
            if (isAttachedToWindow && isShown) emit(GLRetroEvents.FrameRendered)
            delay(FRAME_MS)
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.BLACK)
        canvas.drawText(game.title, width / 2f, height / 2f, paint)
    }

    private companion object {
        const val FRAME_MS = 16L
    }
}
