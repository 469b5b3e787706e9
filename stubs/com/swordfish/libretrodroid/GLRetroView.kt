// Stand-in for the emulator's renderer view: draws a plain placeholder, emulates nothing, reports frames while shown;
// keeps the battery save it is given and has its frame count as its state.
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

class GLRetroView(context: Context, val game: Game, saveRAM: ByteArray? = null) : View(context) {
    sealed class GLRetroEvents {
        object FrameRendered : GLRetroEvents()
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = 14 * resources.displayMetrics.density
    }

    // A cartridge's battery RAM: the one given, else an empty (zeroed) bank.
    private val saveRAM = saveRAM ?: ByteArray(SAVE_RAM_BYTES)

    var frameCount = 0L
        private set

    val glRetroEvents: Flow<GLRetroEvents> = flow {
        while (true) {
            if (isAttachedToWindow && isShown) {
                frameCount++
                emit(GLRetroEvents.FrameRendered)
            }
            delay(FRAME_MS)
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.BLACK)
        canvas.drawText(game.title, width / 2f, height / 2f, paint)
    }

    fun serializeSRAM(): ByteArray = saveRAM

    fun serializeState(): ByteArray = frameCount.toString().toByteArray()

    fun unserializeState(state: ByteArray) {
        state.decodeToString().toLongOrNull()?.let { frameCount = it }
    }

    private companion object {
        const val FRAME_MS = 16L
        const val SAVE_RAM_BYTES = 8 * 1024
    }
}
