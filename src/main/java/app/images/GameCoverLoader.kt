package app.images

import cover.CoverData
import app.format.GameInfoFormatter
import Qb.l_2
import W4.h_2
import android.content.Context
import android.widget.ImageView
import bc.v_2
import com.swordfish.lemuroid.lib.library.db.entity.Game
import kotlin.text.w_2

class GameCoverLoader(applicationContext: Context) {
    private val imageLoader = h_2
        .a_2(applicationContext)
        .i(true)
        .j { createImageLoader(applicationContext) }
        .d()

    companion object {
        private val companion = CoverHelper()

        // Cached images live under the app cache directory in "image_cache".
        private fun createImageLoader(context: Context) =
            a5.a_2
                .a_3()
                .b(l_2.v(context.cacheDir, "image_cache"))
                .d(0.02)
                .a()
    }

    fun loadCover(
        game: Game,
        coverView: ImageView?,
    ) {
        // Without a target view there is nothing to load into, so no request is made.
        if (coverView == null) return
        // The same drawable serves as placeholder and as error image
        val coverData = companion.createCoverData(game, coverView.context)
        imageLoader.c(
            h5.h_2
                .a_2(coverView.context)
                .c("")
                .o(coverView)
                .f(coverData)
                .e(coverData)
                .b(),
        )
    }

    fun resetImage(imageView: ImageView) {
        // Nothing to reset.
    }

    private class CoverHelper {
        fun createCoverData(
            game: Game,
            context: Context,
        ): CoverData {
            return CoverData(buildTitle(game), GameInfoFormatter.format(context, game))
        }

        // Up to three digits, capital letters or '&' from the name, ignoring text in parentheses
        private fun buildTitle(game: Game): String {
            val cleanGameFilename = game.j()
            // The pattern is greedy, so everything from the first '(' to the last ')' is dropped;
            // "Super Mario Bros (USA) (Rev 1)" becomes "Super Mario Bros ", giving "SMB".
            val regex = Regex("\\(.*\\)")

            val actualTitle =
                regex.replace(cleanGameFilename, "").let {
                    it.asSequence()
                        .let { chars -> v_2.C(chars) { c -> isTitleChar(c) } }
                        .let { chars -> v_2.R(chars, 3) }
                        .let { str -> v_2.K(str, "") }
                }
            // When no character qualifies, fall back to the first character of game.p(), or an
            // empty string if that is empty.
            return if (actualTitle.isBlank()) {
                if (game.p().isNotEmpty()) game.p().first().toString() else ""
            } else {
                actualTitle
            }.let { w_2.z(it) }
        }

        private fun isTitleChar(c: Char): Boolean {
            return c.isDigit() || c.isUpperCase() || c == '&'
        }
    }
}
